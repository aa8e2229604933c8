<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="a" value="${pageContext.request.contextPath}/system/serverMgrAction"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>日志服务器</title></head>
<body>
<h1>日志服务器</h1>
<form method="post" action="${a}!query.do">
    <label>服务器名称 <input name="q_servername"></label>
    <label>服务器IP <input name="q_serverip"></label>
    <button type="submit">查询</button>
    <a href="${a}!toAdd.do">新增</a>
    <a href="${a}!setLog.do">日志配置</a>
    <a href="${pageContext.request.contextPath}/system/logAction.do">日志查询</a>
</form>
<table border="1">
    <tr><th>服务器IP</th><th>服务器名称</th><th>端口</th><th>日志级别</th><th></th><th></th></tr>
    <c:forEach var="s" items="${lists.serverGrid}">
    <tr>
        <td><input form="e${s.id}" name="serverip" value="<c:out value='${s.serverip}'/>"></td>
        <td><input form="e${s.id}" name="servername" value="<c:out value='${s.servername}'/>"></td>
        <td><input form="e${s.id}" name="serverport" value="<c:out value='${s.serverport}'/>" size="6"></td>
        <td><input form="e${s.id}" name="loglevel" value="<c:out value='${s.loglevel}'/>" size="6"></td>
        <td><form id="e${s.id}" method="post" action="${a}!saveEdit.do"
                  onsubmit="var f=this;f.serverGrid_modified.value=JSON.stringify([{id:'${s.id}',serverip:f.serverip.value,servername:f.servername.value,serverport:f.serverport.value,loglevel:f.loglevel.value}])">
            <input type="hidden" name="serverGrid_modified"><button type="submit">保存</button>
        </form></td>
        <td><form method="post" action="${a}!delete.do">
            <input type="hidden" name="serverGrid_selected" value='[{"id":"${s.id}"}]'><button type="submit">删除</button>
            <a href="${pageContext.request.contextPath}/system/classMgrAction.do?server_id=${s.id}&amp;serverip=<c:out value='${s.serverip}'/>">记录类</a>
        </form></td>
    </tr>
    </c:forEach>
</table>
</body>
</html>
