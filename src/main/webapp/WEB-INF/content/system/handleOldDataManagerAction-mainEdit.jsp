<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>编辑页面数据</title></head>
<body>
<h1>编辑页面数据</h1>
<form method="post" action="handleOldDataManagerAction!update.do">
    <input type="hidden" name="id" value="<c:out value='${data.id}'/>">
    <p>编号 <c:out value="${data.id}"/>，操作人员 <c:out value="${data.yae092}"/></p>
    <label>功能编号 <input name="yae049" value="<c:out value='${data.yae049}'/>"></label>
    <label>页面地址 <input name="jspurl" value="<c:out value='${data.jspurl}'/>"></label>
    <button type="submit">保存</button>
</form>
</body>
</html>
