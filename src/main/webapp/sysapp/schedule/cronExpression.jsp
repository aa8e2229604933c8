<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Cron表达式</title></head>
<body>
<h1>Cron表达式</h1>
<p>以空格分隔的字段：秒 分 时 日 月 周 [年]。</p>
<table border="1">
    <tr><th>字段</th><th>取值</th><th>特殊字符</th></tr>
    <tr><td>秒</td><td>0-59</td><td>, - * /</td></tr>
    <tr><td>分</td><td>0-59</td><td>, - * /</td></tr>
    <tr><td>时</td><td>0-23</td><td>, - * /</td></tr>
    <tr><td>日</td><td>1-31</td><td>, - * ? / L W</td></tr>
    <tr><td>月</td><td>1-12 或 JAN-DEC</td><td>, - * /</td></tr>
    <tr><td>周</td><td>1-7 或 SUN-SAT</td><td>, - * ? / L #</td></tr>
    <tr><td>年(可选)</td><td>1970-2099</td><td>, - * /</td></tr>
</table>
<p>例：<code>0 0 12 * * ?</code> 每天12点；<code>0 0/5 * * * ?</code> 每5分钟；<code>0 15 10 ? * MON-FRI</code> 周一至周五10:15。</p>
<a href="${pageContext.request.contextPath}/schedule/scheduleMainAction.do">返回</a>
</body>
</html>
