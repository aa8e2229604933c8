<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>操作日志</title></head>
<body>
<h1>操作日志</h1>
<form method="post" action="logViewAction!query.do">
    <label>登录名 <input name="yae041"></label>
    <label>操作 <input name="actionname"></label>
    <button type="submit">查询</button>
</form>
<form method="post" action="logViewAction!delete.do">
    <label>选中的日志 <input name="viewLogs_selected" size="40" placeholder='[{"logid":"..."}]'></label>
    <button type="submit">删除</button>
</form>
</body>
</html>
