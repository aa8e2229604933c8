<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>角色信息</title></head>
<body>
<h1>角色信息</h1>
<form method="post"><input type="hidden" name="roleId" value="<c:out value='${data.roleId}'/>">
    名称 <input name="name" value="<c:out value='${data.name}'/>"> 类型 <input name="type" value="<c:out value='${data.type}'/>">
    说明 <input name="roleDesc" value="<c:out value='${data.roleDesc}'/>">
    <c:if test="${fields.hideObj != 'saveRoleBtn'}"><button formaction="roleAction!save.do">保存</button></c:if>
    <c:if test="${fields.hideObj != 'updateRoleBtn'}"><button formaction="roleAction!update.do">更新</button></c:if>
</form>
</body></html>
