<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>部门管理</title></head>
<body>
<h1>部门管理</h1>
<p>根部门：<c:out value="${departTree}"/></p>
<form action="departAction!getAsyncData.do">下级部门 上级编号 <input name="id"> <button>查看</button></form>
<form action="departAction!toAdd.do">新增前取序号 上级编号 <input name="parentDepartId"> 类型 <input name="departType"> <button>取序号</button></form>
<form action="departAction!save.do" method="post">新增 上级编号 <input name="parentDepartId"> 名称 <input name="name">
    类型 <input name="departType"> 序号 <input name="orderId"> <button>保存</button></form>
<form action="departAction!toEdit.do">查看 部门编号 <input name="departId"> <button>查看</button></form>
<form action="departAction!update.do" method="post">修改 部门编号 <input name="departId"> 名称 <input name="name">
    类型 <input name="departType"> <button>修改</button></form>
<form action="departAction!delete.do" method="post">删除 部门编号 <input name="departId"> <button>删除</button></form>
<form action="departAction!sort.do" method="post">移动 部门编号 <input name="departId"> 新上级 <input name="parentDepartId">
    新序号 <input name="orderId"> <button>移动</button></form>
<p><a href="batchImpDepartAction.do">批量导入部门</a></p>
</body></html>
