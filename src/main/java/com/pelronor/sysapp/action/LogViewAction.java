/*
 * Struts action for the operation-log page. query lists log entries through a named DAO query
 * driven by the request DTO, and delete removes the selected entries one at a time before
 * returning the refreshed list.
 */
package com.pelronor.sysapp.action;

import com.pelronor.sysapp.service.LogViewService;
import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.webframework.BaseAction;

import java.util.List;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;

@Namespace(value = "/system")
@Action(value = "logViewAction", results = {
        @Result(name = "success", location = "/sysapp/log/operationLogView.jsp")
})
public class LogViewAction extends BaseAction {

	private LogViewService logViewService = (LogViewService) getService("logViewService");

	@Override
	public String execute() throws Exception {
		return SUCCESS;
	}

	public String query() throws Exception {
		setList("viewLogs", this.getDao().queryForList(
				"security.queryOperationLog", this.getDto()));
		return "tojson";
	}

	public String delete() throws Exception {
		List<Key> viewLogs = (List<Key>) getSelected("viewLogs");
		int size = viewLogs.size();
		Key key = null;
		for (int i = 0; i < size; i++) {
			key = viewLogs.get(i);
			logViewService.delete(key);
		}
		setMsg("删除成功！");
		// Returns query's result so the client gets the updated list and the success message in
		// one response.
		return query();
	}

}
