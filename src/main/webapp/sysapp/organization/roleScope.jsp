<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>角色范围</title></head>
<body>
<h1>部门角色范围</h1>
<p>根部门：<c:out value="${deptForRoleScope}"/></p>
<form action="roleScopeAction!getAsyncData.do">下级部门 上级编号 <input name="id"> <button>查看</button></form>
<form action="roleScopeAction!query.do">部门编号 <input name="departId"> <button>查询角色范围</button></form>
<p><a href="roleScopeAction!toAdd.do">新增角色范围</a></p>
<form>角色编号 <input name="roleId"> 部门编号 <input name="departId">
    <button formaction="roleScopeAction!toEdit.do">修改角色</button>
    <button formaction="roleScopeAction!toRoleScopeUserSlt.do">人员</button>
    <button formaction="roleScopeAction!toFuncOpPurview.do">操作权限</button>
    <button formaction="roleScopeAction!toFuncGrantingPurview.do">转授权限</button></form>
<form action="roleScopeAction!delete.do" method="post" onsubmit="rows(this,'roleScopeList_selected','roleId,departId')">
    删除 角色编号/部门编号（空格分隔） <input name="_ids"> <input type="hidden" name="roleScopeList_selected"> <button>删除</button></form>
<script src="${pageContext.request.contextPath}/sysapp/organization/grid.js"></script>
</body></html>
