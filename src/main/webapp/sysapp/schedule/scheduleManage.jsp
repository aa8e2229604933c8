<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/schedule"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>定时任务管理</title></head>
<body>
<h1>定时任务管理</h1>
<p><a href="${ctx}/scheduleManage!getJobs.do">任务列表</a> <a href="${ctx}/scheduleMainAction.do">新建任务</a></p>
<form method="post" action="${ctx}/scheduleManage!pauseJob.do">
    <label>触发器名 <input name="name" required></label>
    <label>组 <input name="group" required></label>
    <button type="submit">暂停</button>
    <button type="submit" formaction="${ctx}/scheduleManage!resumeJob.do">恢复</button>
    <button type="submit" formaction="${ctx}/scheduleManage!stopJob.do">移除</button>
</form>
</body>
</html>
