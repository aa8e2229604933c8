<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>委派权限</title></head>
<body>
<h1>委派权限</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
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
<c:if test="${not empty opTree}"><script>draw(${opTree}, [["checked"]]);</script></c:if>
<form action="consignationAction!saveConsignInfo.do" method="post" onsubmit="ids(this, true)"><input type="hidden" name="ids">
    <input type="hidden" name="userId" value="<c:out value='${data.userId}'/>">
    <input type="hidden" name="consignationRoleId" value="<c:out value='${data.consignationRoleId}'/>">
    开始日期 <input name="startTime" value="<c:out value='${data.startTime}'/>"> 终止日期 <input name="endTime">
    部门编号 <input name="departId"> <button ${fields.disabled == 'saveOpBtn' ? 'disabled' : ''}>保存</button></form>
</body></html>
