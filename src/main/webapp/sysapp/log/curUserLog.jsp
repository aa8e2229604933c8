<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>在线用户</title></head>
<body>
<h1>在线用户</h1>
<form method="post" action="curUserLogAction!query.do">
    <label>姓名 <input name="aac003" autofocus></label>
    <button type="submit">查询</button>
</form>
<table border="1">
    <tr><th>用户编号</th><th>登录名</th><th>姓名</th><th>地址</th><th>登录时间</th></tr>
    <c:forEach var="row" items="${lists.curUserLogList}">
        <tr><td><c:out value="${row.userid}"/></td><td><c:out value="${row.yae041}"/></td><td><c:out value="${row.aac003}"/></td>
            <td><c:out value="${row.yad601}"/></td><td><c:out value="${row.yad602}"/></td></tr>
    </c:forEach>
</table>
<form method="post" action="curUserLogAction!hisQuery.do">
    <label>用户编号 <input name="userid"></label>
    <button type="submit">历史登录</button>
</form>
<form method="post" action="curUserLogAction!hisStat.do">
    <label>姓名 <input name="aac003"></label>
    <button type="submit">登录统计</button>
</form>
</body>
</html>
