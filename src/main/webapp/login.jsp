<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>登录</title></head>
<body>
<h1>系统管理</h1>
<c:if test="${not empty msg}"><p class="error"><c:out value="${msg}"/></p></c:if>
<form method="post" action="${pageContext.request.contextPath}/login.do">
    <label>登录名 <input name="loginId" value="<c:out value='${param.loginId}'/>"></label>
    <label>密码 <input name="password" type="password"></label>
    <button type="submit">登录</button>
</form>
</body>
</html>
