<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="ctx" value="${pageContext.request.contextPath}/schedule"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>新建定时任务</title></head>
<body>
<h1>新建定时任务</h1>
<form method="post" action="${ctx}/scheduleMainAction!addJob.do">
    <p><label>任务名 <input name="jobName" required></label> <label>任务组 <input name="jobGroup" required></label></p>
    <p><label>说明 <input name="jobDesc"></label></p>
    <p><label>执行类(实现 org.quartz.Job) <input name="jobClass" size="50" required></label></p>
    <p><label>开始时间 <input name="startTime" placeholder="yyyy-MM-dd HH:mm:ss" required></label>
       <label>结束时间 <input name="endTime" placeholder="yyyy-MM-dd HH:mm:ss"></label></p>
    <p><label><input type="radio" name="trigger" value="1" checked> 简单触发器</label>
       <label>重复次数 <input name="repeatCount" value="0"></label>
       <label>间隔(秒) <input name="repeatInterval" value="60"></label></p>
    <p><label><input type="radio" name="trigger" value="2"> Cron触发器</label>
       <label>Cron表达式 <input name="cron"></label> <a href="${ctx}/scheduleMainAction!cron.do">说明</a></p>
    <button type="submit">保存</button>
</form>
<a href="${ctx}/scheduleManage.do">任务管理</a>
</body>
</html>
