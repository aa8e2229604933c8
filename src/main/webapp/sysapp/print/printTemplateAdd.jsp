<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="base" value="${pageContext.request.contextPath}/print/printTemplateManagerAction"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新增报表模板</title></head>
<body>
<h1>新增报表模板</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<form method="post" action="${base}!save.do" enctype="multipart/form-data">
    <p><label>模板名称 <input name="reportName" required></label></p>
    <p><label>标题 <input name="reportTitle"></label></p>
    <p><label>说明 <input name="reportDesc"></label></p>
    <p><label>模板文件(xls, rpg, jasper, raq) <input type="file" name="theFile"></label></p>
    <button type="submit">保存</button>
</form>
<a href="${base}.do">返回</a>
</body>
</html>
