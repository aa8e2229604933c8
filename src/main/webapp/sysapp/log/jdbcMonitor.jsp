<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>JDBC执行监控</title></head>
<body>
<h1>JDBC执行监控</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<form method="post" action="jdbcMonitorAction!query.do">
    <label>语句 <input name="statementId"></label>
    <label>起始行 <input name="jdbcInfo_start" value="0" size="4"></label>
    <label>每页 <input name="jdbcInfo_limit" value="20" size="4"></label>
    <button type="submit">查询</button>
</form>
<form method="post" action="jdbcMonitorAction!clear.do"><button type="submit">清空监控记录</button></form>
</body>
</html>
