<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="base" value="${pageContext.request.contextPath}/print/printResourceManagerAction"/>
<c:set var="edit" value="${submitType == 'edit'}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>报表资源</title></head>
<body>
<h1>${edit ? '修改' : '新增'}报表资源</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<c:if test="${isClose != 'true'}">
<form method="post" action="${base}!${edit ? 'update' : 'save'}.do" enctype="multipart/form-data">
    <p><label>资源名称 <input name="resourceName" value="<c:out value='${data.resourceName}'/>" ${edit ? 'readonly' : 'required'}></label></p>
    <c:if test="${edit}"><p>当前文件 <c:out value="${data.fileName}"/></p></c:if>
    <p><label>说明 <input name="resourceDesc" value="<c:out value='${data.resourceDesc}'/>"></label></p>
    <p><label>资源文件 <input type="file" name="theFile"></label></p>
    <button type="submit">保存</button>
</form>
</c:if>
<a href="${base}.do">返回</a>
</body>
</html>
