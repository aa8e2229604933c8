<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>人员角色范围</title></head>
<body>
<h1>人员角色范围</h1>
<p>部门：<c:out value="${departTree2}"/></p>
<c:set var="u"><c:out value="${data.userId2}"/></c:set>
<p><a href="userAction!getUserRoleScope.do?userId2=${u}">已有角色范围</a></p>
<form action="userAction!getRoleScopeForSlt.do"><input type="hidden" name="userId2" value="${u}">
    部门编号 <input name="departId2"> <button>可选角色范围</button></form>
<form method="post" onsubmit="rows(this,this.g.value,'roleId,departId')"><input type="hidden" name="userId2" value="${u}">
    角色编号/部门编号（空格分隔） <input name="_ids"> <input type="hidden" name="g">
    <input type="hidden" name="grid1_selected"> <input type="hidden" name="grid2_selected">
    <button formaction="userAction!addUserRoleScope.do" onclick="this.form.g.value='grid1_selected'">添加</button>
    <button formaction="userAction!removeUserRoleScope.do" onclick="this.form.g.value='grid2_selected'">删除</button></form>
<script src="${pageContext.request.contextPath}/sysapp/organization/grid.js"></script>
</body></html>
