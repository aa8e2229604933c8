<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>系统异常日志</title></head>
<body>
<h1>系统异常日志</h1>
<form method="post" action="systemErrorViewAction!query.do">
    <label>操作 <input name="actionname"></label>
    <label>异常信息 <input name="msg"></label>
    <button type="submit">查询</button>
</form>
<form method="post" action="systemErrorViewAction!delete.do">
    <label>选中的记录 <input name="MainGrid_selected" size="40" placeholder='[{"id":"..."}]'></label>
    <button type="submit">删除</button>
</form>
</body>
</html>
