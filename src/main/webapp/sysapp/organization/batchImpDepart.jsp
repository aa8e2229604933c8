<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>批量导入部门</title></head>
<body>
<h1>批量导入部门</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<form action="batchImpDepartAction!save.do" method="post" enctype="multipart/form-data">
    Excel 文件（首行为表头，列：名称、上级部门编号） <input type="file" name="theFile"> <button>导入</button></form>
<table border="1">
    <tr><th>名称</th><th>上级部门编号</th></tr>
    <c:forEach var="d" items="${lists.departList}">
        <tr><td><c:out value="${d.name}"/></td><td><c:out value="${d.parentDepartId}"/></td></tr>
    </c:forEach>
</table>
</body></html>
