/*
 * Struts action for viewing stored log records. It builds a server dropdown from serverMgrService,
 * returns the matching entries from logService as one block of text, and shows the full message of
 * a single record. Each dropdown value joins ip and port with "~", and query splits it back into
 * separate serverip and serverport filters.
 */
package com.pelronor.sysapp.log4j.action;

import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.log4j.ILogDomain;
import com.pelronor.sysframework.log4j.IServerDomain;
import com.pelronor.sysframework.log4j.LogService;
import com.pelronor.sysframework.log4j.ServerMgrService;
import com.pelronor.sysframework.util.DateUtil;
import com.pelronor.webframework.BaseAction;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.web.util.JavaScriptUtils;

/**
 * 日志查询监控
 */
@Namespace(value = "/system")
@Action(value = "logAction", results = {
		@Result(name = "success", location = "/sysapp/log/log.jsp"),
		@Result(name = "toMsgInfo", location = "/sysapp/log/logMsg.jsp") })
public class LogAction extends BaseAction {
	private LogService service = (LogService) super
			.getService("logService");

	private ServerMgrService serverMgrService = (ServerMgrService)super.getService("serverMgrService");
	
	private static Log log = LogFactory.getLog(LogAction.class);

	@Override
	public String execute() throws Exception {
		ParamDTO dto = getDto();
		setServerSelectJSON(serverMgrService.query(dto));
		return SUCCESS;
	}

	/**
	 * 查询日志，以json返回
	 */
	public String query() throws Exception {
		ParamDTO dto = getDto();
		// Passes null, so the service is asked for all servers, whatever the request filters are.
		setServerSelectJSON(serverMgrService.query(null));
		// Only when both bounds are missing does the range default to today from midnight until
		// now. If just one bound is given, it is passed on unchanged.
		if(dto.get("startDateTime") == null && dto.get("endDateTime") == null) {
			dto.put("startDateTime", DateUtil.getCurrentTime("yyyy-MM-dd")+" 00:00:00");
			dto.put("endDateTime",DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
		}
		
		String serverip = dto.getAsString("serverip");
		if (serverip!=null && !"".equals(serverip)){
			// The value must contain "~". For example, "host~8080" becomes serverip "host" and
			// serverport "8080".
			String ip = serverip.split("~")[0];
			String port = serverip.split("~")[1];
			dto.put("serverip", ip);
			dto.put("serverport", port);
		}
		
		List<ILogDomain> list = service.query(dto);
		// The placeholder text stays only when the service returns null. An empty list gives an
		// empty string.
		StringBuilder msg = new StringBuilder("无日志信息");
		if (list != null) {
			msg = new StringBuilder("");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ILogDomain domain = null;
			for (int i = 0; i < list.size(); i++) {
				domain = list.get(i);
				// Each line is the time, the level, the class name in brackets, a tab, then the
				// message, ending with a newline.
				msg.append(sdf.format(domain.getCreatetime())).append(" ")
						.append(domain.getLoglevel()).append(" [")
						.append(domain.getClassName()).append("]\t")
						.append(domain.getMsg()).append("\n");
			}
		}
		this.setData("msg", msg);
		return "tojson";
	}

	public String toMsgInfo() throws Exception {
		ParamDTO dto = getDto();
		// Uses the request parameters directly as the filter and shows only the first match. With
		// no match, neither attribute is set.
		List<ILogDomain> list = service.query(dto);
		if (list != null && list.size() > 0) {
			ILogDomain domain = list.get(0);
			String msg = domain.getMsg();
			request.setAttribute("msg", msg);
			this.setData("msg", msg);
		}
		return "toMsgInfo";
	}

	// Builds a JavaScript array literal with single-quoted strings. Each entry's id is ip~port and
	// its name is the server name, both escaped with JavaScriptUtils so quotes in a value cannot
	// break the literal. A null list sets no attribute.
	private void setServerSelectJSON(List<IServerDomain> list) {
		if (list != null) {
			StringBuilder sb = new StringBuilder("[");
			IServerDomain d = null;
			for (int i = 0; i < list.size(); i++) {
				d = list.get(i);
				if (i > 0) {
					sb.append(",");
				}
				sb.append("{'id':'").append(
						JavaScriptUtils.javaScriptEscape(d.getServerip() + "~" + d.getServerport()))
						.append("','name':'").append(JavaScriptUtils.javaScriptEscape(String.valueOf(d.getServername())))
						.append("'}");
			}
			sb.append("]");
			request.setAttribute("servernameJSON", sb);
		}
	}

}
