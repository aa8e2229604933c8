package com.pelronor.sysapp.action;

import com.pelronor.webframework.BaseAction;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;

/**
 *触发器生成
 */
@Namespace(value="/system")
@Action(value="genTriggerAction",results={
		@Result(name="success",location="/sysapp/rollback/genTrigger.jsp")
		})
public class GenTriggerAction extends BaseAction{
	
	@Override
	public String execute() throws Exception {
		setList("tableGrid",getDao().queryForList("rollback.queryTableInfo"));
		return SUCCESS;
	}
	/**
	 * 生成触发器，缺少存储过程，直接返回失败
	 */
	public String genTrigger() throws Exception{
		setSuccess(false);
		setMsg("缺少存储过程");
		return "tojson";
	}
}
