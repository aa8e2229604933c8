<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新增日志记录类</title></head>
<body>
<h1>新增日志记录类</h1>
<form method="post" action="${pageContext.request.contextPath}/system/classMgrAction!save.do">
    <input type="hidden" name="server_id" value="<c:out value='${data.server_id}'/>">
    <p><label>服务器IP <input name="serverip" value="<c:out value='${data.serverip}'/>" readonly autofocus></label></p>
    <p><label>类名称 <input name="classname" maxlength="300" size="50"></label></p>
    <p><label>日志级别 <select name="loglevel">
        <option>DEBUG</option><option selected>INFO</option><option>WARN</option><option>ERROR</option><option>FATAL</option><option>OFF</option>
    </select></label></p>
    <button type="submit">保存</button>
    <a href="${pageContext.request.contextPath}/system/classMgrAction.do?server_id=<c:out value='${data.server_id}'/>&amp;serverip=<c:out value='${data.serverip}'/>">返回</a>
</form>
</body>
</html>
