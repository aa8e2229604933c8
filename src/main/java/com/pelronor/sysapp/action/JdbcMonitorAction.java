/*
 * Struts action for viewing and clearing JDBC execution monitor records. execute only renders the
 * page, adding a notice when monitoring is off, while query and clear answer through the "tojson"
 * result with a page of records.
 */
package com.pelronor.sysapp.action;

import com.pelronor.sysapp.service.JdbcMonitorService;
import com.pelronor.sysframework.service.AppManager;
import com.pelronor.webframework.BaseAction;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;

@Namespace(value = "/system")
@Action(value = "jdbcMonitorAction", results = {
		@Result(name = "success", location = "/sysapp/log/jdbcMonitor.jsp")
})
public class JdbcMonitorAction extends BaseAction{

	private JdbcMonitorService jdbcMonitorService = (JdbcMonitorService) getService("jdbcMonitorService");

	@Override
	public String execute() throws Exception {
		String jdbcMonitor = AppManager.getSysConfig("jdbcMonitor");
		// Any value other than exactly "1", including a missing key, counts as disabled, but the
		// page still opens.
		if( jdbcMonitor == null || !jdbcMonitor.equals("1")){
			setMsg("未开启JDBC执行监控，请在config.properties文件中设置。");
		}
		return SUCCESS;
	}

	public String query() throws Exception {
        
        setList("jdbcInfo",this.queryForPage("jdbcInfo","monitor.queryJdbcMonitorRecordsByDto",
                getDto(), true));

        return "tojson";
    }
	
	public String clear() throws Exception{
		jdbcMonitorService.delete();
		setMsg("执行成功，所有监控记录已被清空。");
		
        // Re-queries after deleting so the same response carries the emptied list along with the
        // message.
        setList("jdbcInfo",this.queryForPage("jdbcInfo","monitor.queryJdbcMonitorRecordsByDto",
                getDto(), true));
		
		return "tojson";
	}
	
}
