<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>保存页面数据</title></head>
<body>
<h1>保存页面数据</h1>
<form method="post" action="handleOldDataManagerAction!save.do">
    <label>功能编号 <input name="_menuId"></label><br>
    <label>页面数据 <textarea name="_dataFields_" rows="4" cols="60">{"fields":[],"lists":[]}</textarea></label><br>
    <label>页面内容 <textarea name="_jspContext_" rows="6" cols="60"></textarea></label><br>
    <button type="submit">保存</button>
</form>
</body>
</html>
