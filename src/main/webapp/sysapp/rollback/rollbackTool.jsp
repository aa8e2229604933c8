<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="base" value="${pageContext.request.contextPath}/system/rollbackToolAction"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>事务日志回退</title></head>
<body>
<h1>事务日志回退</h1>
<form method="post" action="${base}!queryLog.do">
    <label>最近天数 <input name="days" value="${data.days}" size="4"></label>
    <label>表名 <input name="aaa790"></label>
    <label>操作 <select name="aaa791"><option value="">全部</option><option value="I">新增</option><option value="U">修改</option><option value="D">删除</option></select></label>
    <label>不含已回退 <select name="norb"><option value="0">是</option><option value="">否</option></select></label>
    <button type="submit">查询</button>
</form>
<form method="post" action="${base}!doRollback.do">
    <table border="1">
        <tr><th></th><th>日志号</th><th>表名</th><th>操作</th><th>数据</th><th>时间</th><th>已回退</th><th></th></tr>
        <c:forEach var="row" items="${lists.logGrid}">
            <tr>
                <td><input type="radio" name="logGrid_selected" value='[{"aae790":"${row.aae790}","aaa792":"${row.aaa792}"}]'></td>
                <td>${row.aae790}</td>
                <td><c:out value="${row.aaa790}"/></td>
                <td>${row.aaa791}</td>
                <td><c:out value="${row.aaa793}"/></td>
                <td>${row.aae036}</td>
                <td>${row.aaa792 == '1' ? '是' : '否'}</td>
                <td><a href="${base}!queryConstraint.do?aae790=${row.aae790}">约束与回退SQL</a>
                    <a href="${base}!queryTrace.do?aae790=${row.aae790}">轨迹</a></td>
            </tr>
        </c:forEach>
    </table>
    <button type="submit">回退选中日志</button>
</form>
<form method="post" action="${base}!queryAppCode.do">
    <label>代码类别 <select name="aaa811"><option value="AAA791">AAA791 操作类型</option><option value="AAA792">AAA792 是否回退</option></select></label>
    <button type="submit">查询代码</button>
</form>
</body>
</html>
