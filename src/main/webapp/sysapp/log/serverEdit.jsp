<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新增日志服务器</title></head>
<body>
<h1>新增日志服务器</h1>
<form method="post" action="${pageContext.request.contextPath}/system/serverMgrAction!save.do">
    <p><label>服务器IP <input name="serverip" maxlength="30" autofocus></label></p>
    <p><label>服务器名称 <input name="servername" maxlength="50"></label></p>
    <p><label>服务器端口 <input name="serverport" maxlength="10"></label></p>
    <p><label>日志级别 <select name="loglevel">
        <option>DEBUG</option><option selected>INFO</option><option>WARN</option><option>ERROR</option><option>FATAL</option><option>OFF</option>
    </select></label></p>
    <button type="submit">保存</button>
    <a href="${pageContext.request.contextPath}/system/serverMgrAction.do">返回</a>
</form>
</body>
</html>
