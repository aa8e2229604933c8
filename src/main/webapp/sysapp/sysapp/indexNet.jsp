<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>系统管理平台</title></head>
<body data-ctx="${ctx}" data-com="<c:out value='${menuTree}'/>">
<p><c:out value="${sessionScope.userSession.user.name}"/> | <a href="${ctx}/logout.do">退出</a></p>
<c:forEach items="${secendLevelMenu}" var="m"><a href="${ctx}/<c:out value='${m.functionUrl}'/>"><c:out value="${m.name}"/></a> </c:forEach>
<h3>我的常用菜单</h3>
<ul id="com"></ul>
<h3>功能菜单</h3>
<ul id="tree"></ul>
<h3>常用菜单</h3>
<form method="post" action="${ctx}/system/comMenuAction!addComMenu.do">菜单编号 <input name="menuid"> <button>加入</button></form>
<form method="post" action="${ctx}/system/comMenuAction!deleteComMenu.do">菜单编号 <input name="menuid"> <button>移出</button></form>
<form method="post" action="${ctx}/system/comMenuAction!updateComMenu.do">菜单编号（逗号分隔） <input name="menuids"> <button>替换</button></form>
<form action="${ctx}/system/indexNetAction!findQueryMenu.do"><button>查看常用菜单</button></form>
<h3>下级菜单</h3>
<form action="${ctx}/system/indexNetAction!findChildMenu.do">菜单编号 <input name="id" value="01"> <button>可用的下级菜单</button></form>
<form action="${ctx}/system/indexNetAction!getAsyncData.do">菜单编号 <input name="id" value="01"> <button>全部下级菜单</button></form>
<script>
var ctx = document.body.dataset.ctx;
function item(list, m) {
    var li = document.createElement('li'), a = document.createElement('a');
    a.textContent = m.name;
    if (m.funUrl) a.href = ctx + '/' + m.funUrl + (m.funUrl.indexOf('?') < 0 ? '?' : '&') + '_menuId=' + m.id;
    li.appendChild(a);
    list.appendChild(li);
    return li;
}
JSON.parse(document.body.dataset.com).forEach(function (m) { if (m.pId) item(document.getElementById('com'), m); });
function load(list, id) {
    fetch(ctx + '/system/indexNetAction!findChildMenu.do?id=' + id).then(function (r) { return r.json(); }).then(function (ms) {
        ms.forEach(function (m) {
            if (m.pId != id) return;
            var li = item(list, m);
            if (m.isParent) { var ul = document.createElement('ul'); li.appendChild(ul); load(ul, m.id); }
        });
    });
}
load(document.getElementById('tree'), '01');
</script>
</body>
</html>
