<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="base" value="${pageContext.request.contextPath}/print/printTemplateManagerAction"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>报表模板管理</title></head>
<body>
<h1>报表模板管理</h1>
<form method="post" action="${base}!query.do">
    <label>模板名称 <input name="reportName1"></label>
    <button type="submit">查询</button>
    <a href="${base}!addTest.do">新增模板</a>
</form>
<table border="1">
    <tr><th>模板名称</th><th>标题</th><th>文件名</th><th>说明</th><th>操作</th></tr>
    <c:forEach var="r" items="${lists.templateList}">
        <c:url var="key" value=""><c:param name="reportName" value="${r.reportName}"/></c:url>
        <tr>
            <td><c:out value="${r.reportName}"/></td>
            <td><c:out value="${r.reportTitle}"/></td>
            <td><c:out value="${r.fileName}"/></td>
            <td><c:out value="${r.reportDesc}"/></td>
            <td>
                <a href="${base}!toEdit.do${key}">修改</a>
                <a href="${base}!download.do${key}">下载</a>
                <form method="post" action="${base}!delete.do" style="display:inline">
                    <input type="hidden" name="templateList_selected" value='[{"reportName":"<c:out value="${r.reportName}"/>"}]'>
                    <button type="submit">删除</button>
                </form>
            </td>
        </tr>
    </c:forEach>
</table>
</body>
</html>
