<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>角色操作权限</title></head>
<body>
<h1>角色操作权限</h1>
<div id="tree"></div>
<script>
var boxes = [];
function draw(nodes, flags) {
    nodes.forEach(function (n) {
        var d = document.createElement("div");
        flags.forEach(function (f) {
            var c = document.createElement("input");
            c.type = "checkbox";
            c.checked = c.defaultChecked = n[f[0]] === true || n[f[0]] === "true";
            c.node = n.id;
            c.re = f[1];
            d.appendChild(c);
            boxes.push(c);
        });
        d.appendChild(document.createTextNode(" " + n.name + "（" + n.id + "，上级 " + (n.pId || n.parentId) + "）"));
        document.getElementById("tree").appendChild(d);
    });
}
function ids(f, all) {
    f.ids.value = JSON.stringify(boxes.filter(function (c) { return all || c.checked != c.defaultChecked; }).map(function (c) {
        var o = {id: c.node, checked: String(c.checked)};
        if (c.re) o.re = c.re;
        return o;
    }));
}
</script>
<script>draw(${opTree}, [["checked"]]);</script>
<form action="roleAction!saveOpGranting.do" method="post" onsubmit="ids(this)">
    <input type="hidden" name="roleId" value="<c:out value='${data.roleId}'/>"> <input type="hidden" name="ids"> <button>保存</button></form>
</body></html>
