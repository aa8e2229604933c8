<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>图标工具</title></head>
<body>
<h1>图标工具</h1>
<form method="post" action="iconsQueryAction!picAll.do"><button type="submit">列出全部图标</button></form>
</body>
</html>
