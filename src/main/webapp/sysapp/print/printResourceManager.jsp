<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="base" value="${pageContext.request.contextPath}/print/printResourceManagerAction"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>报表资源管理</title></head>
<body>
<h1>报表资源管理</h1>
<a href="${base}!toAdd.do">新增资源</a>
<table border="1">
    <tr><th>资源名称</th><th>文件名</th><th>说明</th><th>操作</th></tr>
    <c:forEach var="r" items="${lists.pResource_grid}">
        <c:url var="key" value=""><c:param name="resourceName" value="${r.resourceName}"/></c:url>
        <tr>
            <td><c:out value="${r.resourceName}"/></td>
            <td><c:out value="${r.fileName}"/></td>
            <td><c:out value="${r.resourceDesc}"/></td>
            <td>
                <a href="${base}!query.do${key}">查看</a>
                <a href="${base}!toEdit.do${key}">修改</a>
                <a href="${base}!download.do${key}">下载</a>
                <form method="post" action="${base}!delete.do" style="display:inline">
                    <input type="hidden" name="pResource_grid_selected" value='[{"resourceName":"<c:out value="${r.resourceName}"/>"}]'>
                    <button type="submit">删除</button>
                </form>
            </td>
        </tr>
    </c:forEach>
</table>
</body>
</html>
