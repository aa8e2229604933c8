<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>触发器生成</title></head>
<body>
<h1>触发器生成</h1>
<form method="post" action="${pageContext.request.contextPath}/system/genTriggerAction!genTrigger.do"
      onsubmit="var s=[];this.querySelectorAll('input[name=t]:checked').forEach(function(b){s.push({tablename:b.value})});this.tableGrid_selected.value=JSON.stringify(s)">
    <input type="hidden" name="tableGrid_selected">
    <table border="1">
        <tr><th></th><th>表名</th><th>说明</th><th>已有触发器</th></tr>
        <c:forEach var="row" items="${lists.tableGrid}">
            <tr>
                <td><input type="checkbox" name="t" value="<c:out value='${row.tablename}'/>"></td>
                <td><c:out value="${row.tablename}"/></td>
                <td><c:out value="${row.remarks}"/></td>
                <td>${row.hastrigger == '1' ? '是' : '否'}</td>
            </tr>
        </c:forEach>
    </table>
    <button type="submit">生成触发器</button>
</form>
</body>
</html>
