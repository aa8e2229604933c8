<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>批量导入部门</title></head>
<body>
<h1>批量导入部门</h1>
<c:if test="${not empty msg}"><p><c:out value="${msg}"/></p></c:if>
<form action="batchImpDepartAction!save.do" method="post" enctype="multipart/form-data">
    Excel 文件（首行为表头，列：名称、上级部门编号） <input type="file" name="theFile"> <button>导入</button></form>
<table border="1">
    <tr><th>名称</th><th>上级部门编号</th><th>结果</th></tr>
    <c:forEach var="d" items="${lists.departList}">
        <tr class="depart"><td><c:out value="${d.name}"/></td><td><c:out value="${d.parentDepartId}"/></td><td></td></tr>
    </c:forEach>
</table>
<script>
// each listed row is made through the department create, one after the other, so ids follow the level rule
var rows = document.querySelectorAll("tr.depart"), next = 0;
(function save() {
    var cells = next < rows.length && rows[next++].cells;
    if (!cells) return;
    fetch("departAction!save.do", {method: "POST", body: new URLSearchParams({name: cells[0].textContent, parentDepartId: cells[1].textContent})})
        .then(function (r) { return r.json(); })
        .then(function (a) { cells[2].textContent = a.success === false ? a.msg : "已导入，编号 " + a.data.departId; save(); });
})();
</script>
</body></html>
