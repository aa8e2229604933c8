<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>日志信息</title></head>
<body>
<h1>日志信息</h1>
<pre><c:out value="${empty msg ? '无日志信息' : msg}"/></pre>
</body>
</html>
