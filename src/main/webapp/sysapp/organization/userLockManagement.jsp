<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>用户锁定管理</title></head>
<body>
<h1>用户锁定管理</h1>
<form action="userLockManagementAction!query.do">登录名 <input name="loginId"> 姓名 <input name="name">
    部门编号 <input name="departId"> <button>查询</button></form>
<form method="post" onsubmit="rows(this,'usersList_selected','userId')">用户编号（空格分隔） <input name="_ids">
    <input type="hidden" name="usersList_selected">
    <button formaction="userLockManagementAction!lock.do">锁定</button>
    <button formaction="userLockManagementAction!unlock.do">解锁</button></form>
<script src="${pageContext.request.contextPath}/sysapp/organization/grid.js"></script>
</body></html>
