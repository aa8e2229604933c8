<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/system/menuMainAction"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>菜单管理</title></head>
<body>
<h3>菜单</h3>
<ul id="tree"></ul>
<h3>查看</h3>
<form action="${ctx}!getMenuInfoById.do">菜单编号 <input name="menuId"> <button>菜单信息</button></form>
<form action="${ctx}!edit.do">菜单编号 <input name="menuId"> <button>菜单</button></form>
<form action="${ctx}!getAsyncData.do">菜单编号 <input name="id"> <button>下级菜单</button></form>
<form action="${ctx}!getMaxYAE114.do">上级菜单 <input name="parentMenuId"> <button>下一顺序号</button></form>
<h3>新增 / 修改</h3>
<form method="post" action="${ctx}!save.do">
    菜单编号（修改时） <input name="menuId"> 上级菜单（新增时） <input name="parentMenuId"><br>
    名称 <input name="name"> 快速访问码 <input name="shortId"> 地址 <input name="functionUrl"><br>
    类型 <input name="type" value="0"> 策略 <input name="policy" value="1">
    图标 <input name="unselectImage"> 帮助地址 <input name="helpUrl"> 方法（逗号分隔） <input name="methods"><br>
    <button>新增</button> <button formaction="${ctx}!update.do">修改</button>
</form>
<h3>删除 / 排序</h3>
<form method="post" action="${ctx}!delete.do">菜单编号 <input name="menuId"> <button>删除</button></form>
<form method="post" action="${ctx}!sort.do">菜单编号 <input name="menuId"> 上级菜单 <input name="parentMenuId"> 新顺序号 <input name="orderId"> <button>排序</button></form>
<script>
var lists = {};
(${empty menuTree ? '[]' : menuTree}).forEach(function (n) {
    var li = document.createElement('li'), ul = document.createElement('ul');
    li.textContent = n.id + ' ' + n.name;
    li.appendChild(ul);
    lists[n.id] = ul;
    (lists[n.pId] || document.getElementById('tree')).appendChild(li);
});
</script>
</body>
</html>
