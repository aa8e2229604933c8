<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="a" value="${pageContext.request.contextPath}/system/classMgrAction"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>日志记录类</title></head>
<body>
<h1>日志记录类 <c:out value="${data.q_serverip}"/></h1>
<form method="post" action="${a}!query.do">
    <input type="hidden" name="q_server_id" value="<c:out value='${data.q_server_id}'/>">
    <label>日志级别 <input name="q_loglevel"></label>
    <button type="submit">查询</button>
    <a href="${a}!toAdd.do?q_server_id=<c:out value='${data.q_server_id}'/>&amp;q_serverip=<c:out value='${data.q_serverip}'/>">新增</a>
    <a href="${pageContext.request.contextPath}/system/serverMgrAction.do">日志服务器</a>
</form>
<table border="1">
    <tr><th>类名称</th><th>日志级别</th><th></th><th></th></tr>
    <c:forEach var="r" items="${lists.classGrid}">
    <tr>
        <td><input form="e${r.id}" name="classname" value="<c:out value='${r.classname}'/>" size="50"></td>
        <td><input form="e${r.id}" name="loglevel" value="<c:out value='${r.loglevel}'/>" size="6"></td>
        <td><form id="e${r.id}" method="post" action="${a}!saveEdit.do"
                  onsubmit="var f=this;f.classGrid_modified.value=JSON.stringify([{id:'${r.id}',classname:f.classname.value,loglevel:f.loglevel.value}])">
            <input type="hidden" name="classGrid_modified"><button type="submit">保存</button>
        </form></td>
        <td><form method="post" action="${a}!delete.do">
            <input type="hidden" name="classGrid_selected" value='[{"id":"${r.id}"}]'><button type="submit">删除</button>
        </form></td>
    </tr>
    </c:forEach>
</table>
</body>
</html>
