<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>操作权限</title></head>
<body>
<h1>操作权限</h1>
<div id="tree"></div>
<script src="${pageContext.request.contextPath}/sysapp/organization/tree.js"></script>
<script>draw(${opTree}, [["checked"]]);</script>
<form method="post" onsubmit="ids(this)"><input type="hidden" name="ids">
    <c:if test="${fields.hideObj != 'saveOpBtn'}"><button formaction="userAction!saveFunOpPurviewData.do">保存</button></c:if>
    <c:if test="${fields.hideObj != 'saveScopeOpBtn'}"><button formaction="roleScopeAction!saveRoleScopeAclOperate.do">保存</button></c:if>
</form>
</body></html>
