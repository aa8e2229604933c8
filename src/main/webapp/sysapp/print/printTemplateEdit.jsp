<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="base" value="${pageContext.request.contextPath}/print/printTemplateManagerAction"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改报表模板</title></head>
<body>
<h1>修改报表模板</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<c:set var="name" value="${empty data.reportName ? param.reportName : data.reportName}"/>
<form method="post" action="${base}!update.do" enctype="multipart/form-data">
    <p>模板名称 <c:out value="${name}"/><input type="hidden" name="reportName" value="<c:out value='${name}'/>"></p>
    <p><label>标题 <input name="reportTitle" value="<c:out value='${data.reportTitle}'/>"></label></p>
    <p><label>说明 <input name="reportDesc" value="<c:out value='${data.reportDesc}'/>"></label></p>
    <p>当前文件 <c:out value="${data.fileName}"/></p>
    <p><label>新模板文件(xls, jasper, raq, rpg) <input type="file" name="theFile"></label></p>
    <button type="submit">保存</button>
</form>
<a href="${base}.do">返回</a>
</body>
</html>
