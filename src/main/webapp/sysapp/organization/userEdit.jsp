<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>人员信息</title></head>
<body>
<h1>人员信息</h1>
<c:set var="hide" value="${fields.hideObj}"/>
<form method="post">
    <input type="hidden" name="userId" value="<c:out value='${data.userId}'/>">
    登录名 <input name="loginId" value="<c:out value='${data.loginId}'/>" ${fields.readOnly == 'loginId' ? 'readonly' : ''}>
    <c:if test="${!hide.contains('password')}">密码 <input type="password" name="password">
        确认密码 <input type="password" name="rpassword"></c:if>
    姓名 <input name="name" value="<c:out value='${data.name}'/>">
    性别 <select name="sex"><option value="1">男</option><option value="2" ${data.sex == '2' ? 'selected' : ''}>女</option></select>
    部门编号 <input name="departId" value="<c:out value='${data.departId}'/>">
    <c:if test="${!hide.contains('saveUserBtn')}"><button formaction="userAction!save.do">保存</button></c:if>
    <c:if test="${!hide.contains('updateUserBtn')}"><button formaction="userAction!update.do">更新</button></c:if>
</form>
</body></html>
