<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>角色范围人员</title></head>
<body>
<h1>角色范围人员</h1>
<p>部门：<c:out value="${departTree2}"/></p>
<c:set var="r"><c:out value="${data.roleId}"/></c:set>
<c:set var="d"><c:out value="${param.departId}"/></c:set>
<table border="1">
    <tr><th>人员编号</th><th>登录名</th><th>姓名</th></tr>
    <c:forEach var="u" items="${lists.grid2}">
        <tr><td><c:out value="${u.userId}"/></td><td><c:out value="${u.loginId}"/></td><td><c:out value="${u.name}"/></td></tr>
    </c:forEach>
</table>
<form action="roleScopeAction!queryUsersForSlt.do"><input type="hidden" name="roleId" value="${r}"><input type="hidden" name="departId" value="${d}">
    候选人员 部门编号 <input name="departId2"> <label><input type="checkbox" name="isDisplayAllChilds" value="1">含下级</label>
    <button>查询</button></form>
<form method="post" onsubmit="rows(this,this.g.value,'userId')"><input type="hidden" name="roleId" value="${r}">
    <input type="hidden" name="departId" value="${d}"> 人员编号（空格分隔） <input name="_ids"> <input type="hidden" name="g">
    <input type="hidden" name="grid1_selected"> <input type="hidden" name="grid2_selected">
    <button formaction="roleScopeAction!addSelUser.do" onclick="this.form.g.value='grid1_selected'">添加</button>
    <button formaction="roleScopeAction!delSelUser.do" onclick="this.form.g.value='grid2_selected'">移除</button></form>
<script src="${pageContext.request.contextPath}/sysapp/organization/grid.js"></script>
</body></html>
