<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>委派权限</title></head>
<body>
<h1>委派权限</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<div id="tree"></div>
<script src="${pageContext.request.contextPath}/sysapp/organization/tree.js"></script>
<c:if test="${not empty opTree}"><script>draw(${opTree}, [["checked"]]);</script></c:if>
<form action="consignationAction!saveConsignInfo.do" method="post" onsubmit="ids(this, true)"><input type="hidden" name="ids">
    <input type="hidden" name="userId" value="<c:out value='${data.userId}'/>">
    <input type="hidden" name="consignationRoleId" value="<c:out value='${data.consignationRoleId}'/>">
    开始日期 <input name="startTime" value="<c:out value='${data.startTime}'/>"> 终止日期 <input name="endTime">
    部门编号 <input name="departId"> <button ${fields.disabled == 'saveOpBtn' ? 'disabled' : ''}>保存</button></form>
</body></html>
