<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>角色管理</title></head>
<body>
<h1>角色管理</h1>
<form action="roleAction!query.do">名称 <input name="name"> 类型 <input name="type"> <button>查询</button></form>
<p><a href="roleAction!toSave.do">新增角色</a></p>
<table border="1">
    <tr><th>编号</th><th>名称</th><th>类型</th><th>说明</th><th></th></tr>
    <c:forEach var="r" items="${lists.roleList}">
        <c:set var="id"><c:out value="${r.roleId}"/></c:set>
        <tr><td>${id}</td><td><c:out value="${r.name}"/></td><td><c:out value="${r.type}"/></td><td><c:out value="${r.roleDesc}"/></td>
            <td><a href="roleAction!toEdit.do?roleId=${id}">修改</a> <a href="roleAction!toRsAssignView.do?roleId=${id}">部门</a>
                <a href="roleAction!toOpGrantingView.do?roleId=${id}">操作权限</a></td></tr>
    </c:forEach>
</table>
<form action="roleAction!delete.do" method="post" onsubmit="rows(this,'roleList_selected','roleId')">
    删除 角色编号（空格分隔） <input name="_ids"> <input type="hidden" name="roleList_selected"> <button>删除</button></form>
<script src="${pageContext.request.contextPath}/sysapp/organization/grid.js"></script>
</body></html>
