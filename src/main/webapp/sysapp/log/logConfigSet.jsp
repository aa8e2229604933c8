<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>日志配置</title></head>
<body>
<h1>日志配置</h1>
<p><label>日志保留天数 <input name="logClearDay" autofocus></label></p>
<p><a href="${pageContext.request.contextPath}/system/serverMgrAction.do">日志服务器</a></p>
</body>
</html>
