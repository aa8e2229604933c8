<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>权限委派</title></head>
<body>
<h1>权限委派</h1>
<p>根部门：<c:out value="${departTree}"/></p>
<form action="consignationAction!getAsyncData.do">下级部门 上级编号 <input name="id"> <button>查看</button></form>
<form action="consignationAction!query.do">部门编号 <input name="departId"> <button>查询人员</button></form>
<form action="consignationAction!toConsign.do">人员编号 <input name="userId"> 委派编号 <input name="consignationRoleId">
    <button>委派</button></form>
<form action="consignationAction!cancelConsign.do" method="post">委派编号 <input name="consignationRoleId">
    部门编号 <input name="departId"> <button>收回委派</button></form>
</body></html>
