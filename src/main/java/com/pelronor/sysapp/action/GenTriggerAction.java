/*
 * Shows table information from "rollback.queryTableInfo" in "tableGrid" and, for each row selected
 * there, calls the "rollback.prc_gen_trigger" procedure with that row's table name.
 */
package com.pelronor.sysapp.action;

import com.pelronor.sysframework.dto.PrcDTO;
import com.pelronor.webframework.BaseAction;

import java.util.Map;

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
	 * 生成触发器：对tableGrid中选中的表调用存储过程prc_gen_trigger
	 */
	public String genTrigger() throws Exception{
		// Makes one procedure call per selected row; the success message is set only after every
		// call returns, so an exception from any call skips it.
		for (Object row : getSelected("tableGrid")) {
			PrcDTO prcDTO = new PrcDTO();
			prcDTO.put("tablename", ((Map) row).get("tablename"));
			getDao().callPrc("rollback.prc_gen_trigger", prcDTO);
		}
		setMsg("触发器生成成功");
		return "tojson";
	}
}
