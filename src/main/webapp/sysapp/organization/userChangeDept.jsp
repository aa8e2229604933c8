<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>更换部门</title></head>
<body>
<h1>更换部门</h1>
<p>部门：<c:out value="${dropdownTree}"/></p>
<form action="userAction!changeDepart.do" method="post" onsubmit="rows(this,'userList_selected','userId')">
    人员编号（空格分隔） <input name="_ids"> <input type="hidden" name="userList_selected">
    新部门编号 <input name="departId"> <button>更换</button></form>
<script src="${pageContext.request.contextPath}/sysapp/organization/grid.js"></script>
</body></html>
