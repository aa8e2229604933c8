<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>角色部门</title></head>
<body>
<h1>角色所在部门</h1>
<div id="tree"></div>
<script src="${pageContext.request.contextPath}/sysapp/organization/tree.js"></script>
<script>draw(${departTree}, [["checked"]]);</script>
<form action="roleAction!saveRsAssign.do" method="post" onsubmit="ids(this)">
    <input type="hidden" name="roleId" value="<c:out value='${data.roleId}'/>"> <input type="hidden" name="ids"> <button>保存</button></form>
</body></html>
