<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>转授权限</title></head>
<body>
<h1>转授权限</h1>
<p>每行第一个勾选框：可操作；第二个：可转授。</p>
<div id="tree"></div>
<script src="${pageContext.request.contextPath}/sysapp/organization/tree.js"></script>
<script>draw(${grantingTree1}, [["checked1"], ["checked2", "1"]]);</script>
<form method="post" onsubmit="ids(this)"><input type="hidden" name="ids">
    <c:if test="${fields.hideObj != 'saveUserGrantingBtn'}"><button formaction="userAction!saveFunGrantingPurview.do">保存</button></c:if>
    <c:if test="${fields.hideObj != 'saveRoleGrantingBtn'}"><button formaction="roleScopeAction!saveRoleScopeAclGranting.do">保存</button></c:if>
</form>
</body></html>
