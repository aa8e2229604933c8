<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>重置密码</title></head>
<body>
<h1>重置密码</h1>
<form action="userAction!resetPassword.do" method="post" onsubmit="rows(this,'userList_selected','userId')">
    人员编号（空格分隔） <input name="_ids"> <input type="hidden" name="userList_selected">
    新密码 <input type="password" name="newPass"> <button>重置</button></form>
<h2>修改本人密码</h2>
<form action="userAction!resetPasswordWidthCurrent.do" method="post">原密码 <input type="password" name="oldPass">
    新密码 <input type="password" name="newPass"> <button>修改</button></form>
<script src="${pageContext.request.contextPath}/sysapp/organization/grid.js"></script>
</body></html>
