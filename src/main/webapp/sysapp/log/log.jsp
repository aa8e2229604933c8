<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>日志查询</title></head>
<body>
<h1>日志查询</h1>
<form method="post" action="${pageContext.request.contextPath}/system/logAction!query.do"
      onsubmit="for (var i = 0; i < this.elements.length; i++) this.elements[i].disabled = !this.elements[i].value">
    <label>服务器 <select name="serverip" id="serverip"><option value="">全部</option></select></label>
    <label>开始时间 <input name="startDateTime" placeholder="yyyy-MM-dd HH:mm:ss"></label>
    <label>结束时间 <input name="endDateTime" placeholder="yyyy-MM-dd HH:mm:ss"></label>
    <button type="submit">查询</button> (不填时间: 今天的日志)
</form>
<form method="post" action="${pageContext.request.contextPath}/system/logAction!toMsgInfo.do">
    <label>日志ID <input name="logid"></label>
    <button type="submit">查看完整日志</button>
</form>
<script>
var s = ${empty servernameJSON ? '[]' : servernameJSON};
for (var i = 0; i < s.length; i++) document.getElementById('serverip').add(new Option(s[i].name, s[i].id));
</script>
</body>
</html>
