<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>历史数据管理</title></head>
<body>
<h1>历史数据管理</h1>
<form method="post" action="handleOldDataManagerAction!query.do">
    <label>功能编号 <input name="q_yae049"></label>
    <label>操作人员 <input name="q_yae092"></label>
    <label>起始行 <input name="MainGrid_start" value="0" size="4"></label>
    <label>每页 <input name="MainGrid_limit" value="20" size="4"></label>
    <button type="submit">查询</button>
</form>
<form method="post" action="handleOldDataManagerAction!doExecutePage.do">
    <label>编号 <input name="id"></label>
    <button type="submit">查看</button>
    <button type="submit" formaction="handleOldDataManagerAction!tomodify.do">编辑</button>
</form>
<form method="post" action="handleOldDataManagerAction!delete.do">
    <label>选中的记录 <input name="MainGrid_selected" size="40" placeholder='[{"id":"..."}]'></label>
    <button type="submit">删除</button>
</form>
<p><a href="handleOldDataManagerAction!toadd.do">新增</a></p>
</body>
</html>
