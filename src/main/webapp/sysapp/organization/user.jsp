<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>人员管理</title></head>
<body>
<h1>人员管理</h1>
<p>根部门：<c:out value="${departTree}"/></p>
<form action="userAction!getAsyncData.do">下级部门 上级编号 <input name="id"> <button>查看</button></form>
<form action="userAction!query.do">部门编号 <input name="departId"> 登录名 <input name="loginId"> 姓名 <input name="name">
    <button>查询人员</button></form>
<p><a href="userAction!toSave.do">新增人员</a> <a href="userAction!toRestPass.do">重置密码</a>
    <a href="userAction!toChangeDept.do">更换部门</a></p>
<form>人员编号 <input name="userId">
    <button formaction="userAction!toEdit.do">修改</button>
    <button formaction="userAction!toFuncOpPurview.do">操作权限</button>
    <button formaction="userAction!toFuncGrantingPurview.do">转授权限</button></form>
<form action="userAction!toUserRoleScopeEdit.do">人员编号 <input name="userId2"> <button>角色范围</button></form>
<form action="userAction!delete.do" method="post" onsubmit="rows(this,'userList_selected','userId')">
    删除 人员编号（空格分隔） <input name="_ids"> <input type="hidden" name="userList_selected"> <button>删除</button></form>
<script src="${pageContext.request.contextPath}/sysapp/organization/grid.js"></script>
</body></html>
