/*
 * Struts action for managing the list of log servers. The list, query and save methods all end by
 * loading servers into "serverGrid" and building two dropdown arrays as request attributes, one of
 * names and one of IPs. delete and saveEdit apply grid selections or edits row by row and write a
 * message instead of forwarding. toAdd and setLog only choose the field to focus and forward to
 * their pages.
 */
package com.pelronor.sysapp.log4j.action;

import com.pelronor.sysapp.log4j.domain.ServerDomain;
import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.log4j.IServerDomain;
import com.pelronor.sysframework.log4j.ServerMgrService;
import com.pelronor.webframework.BaseAction;

import java.util.List;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.web.util.JavaScriptUtils;

/**
 * 日志记录服务器列表
 */
@Namespace(value = "/system")
@Action(value = "serverMgrAction",
results = { @Result(name = "success", location = "/sysapp/log/serverMgr.jsp"),
			@Result(name = "edit", location = "/sysapp/log/serverEdit.jsp"),
			@Result(name = "logconfigset", location = "/sysapp/log/logConfigSet.jsp")})
public class ServerMgrAction extends BaseAction {
	private ServerMgrService serverMgrService = (ServerMgrService)super.getService("serverMgrService");
	
	@Override
	public String execute() throws Exception {
		ParamDTO dto = getDto();
		// Unlike query, this uses the raw DTO, so only parameters under the plain names act as
		// filters.
		List list = serverMgrService.query(dto);	

		this.setServerSelectJSON(list);
		
		setList("serverGrid",list);
		
		return SUCCESS;
	}

	/**
	 * 生成服务器名称和IP下拉框的json数组
	 * @param list
	 */
	private void setServerSelectJSON(List<IServerDomain> list) {
		// Both arrays use the same value for id and name. A null name or ip appears as the text
		// "null" through String.valueOf. A null list leaves both attributes unset.
		if(list!=null) {
			StringBuilder sb = new StringBuilder("[");
			StringBuilder sbip = new StringBuilder("[");
			IServerDomain d = null;
			for(int i=0; i<list.size(); i++) {
				d = list.get(i);
				// A comma goes before every entry except the first, giving for example
				// [{'id':'a','name':'a'},{'id':'b','name':'b'}].
				if(i>0) {
					sb.append(",");
					sbip.append(",");
				}
				sb.append("{'id':'").append(JavaScriptUtils.javaScriptEscape(String.valueOf(d.getServername()))).append("','name':'").append(JavaScriptUtils.javaScriptEscape(String.valueOf(d.getServername()))).append("'}");
				sbip.append("{'id':'").append(JavaScriptUtils.javaScriptEscape(String.valueOf(d.getServerip()))).append("','name':'").append(JavaScriptUtils.javaScriptEscape(String.valueOf(d.getServerip()))).append("'}");
			}
			sb.append("]");
			sbip.append("]");
			request.setAttribute("servernameJSON", sb);
			request.setAttribute("serveripJSON", sbip);
		}
	}

	/**
	 * 查询
	 */
	public String query() throws Exception {
		ParamDTO dto = getDto();	
		// Copies the q_ search fields onto the names the service filters on.
		dto.put("servername",dto.get("q_servername"));
		dto.put("serverip",dto.get("q_serverip"));
		List list = serverMgrService.query(dto);
		if (list != null) {
			this.setServerSelectJSON(list);
			setList("serverGrid",list);
		}
		return "tojson";
	}
	
	/**
	 * 保存
	 */
	public String save() throws Exception {
		// The whole request DTO becomes the new ServerDomain. The list is then reloaded with an
		// empty ParamDTO, so it returns every server, not just those matching the form.
		serverMgrService.create((ServerDomain)getDto().toDomainObject(ServerDomain.class));
		List list = serverMgrService.query(new ParamDTO());
		if (list != null) {
			this.setServerSelectJSON(list);
			setList("serverGrid",list);
		}
		return "tojson";
	}
	
	/**
	 * 转向新增
	 */
	public String toAdd() throws Exception {
		setFocus("serverip");
		return "edit";
	}
	
	/**
	 * 日志配置转向
	 */
	public String setLog() throws Exception {
		setFocus("logClearDay");
		return "logconfigset";
	}
	
	/**
	 * 删除
	 */
	public String delete() throws Exception {
		// Each selected row is a Key whose entries become the delete parameters. If nothing is
		// selected, a failure message is written.
		List selectList = getSelected("serverGrid");
		if (selectList != null && selectList.size() > 0) {	
			Key key = null;
			for (int i = 0; i < selectList.size(); i++) {				
				key  = (Key) selectList.get(i);
				ParamDTO paramdto  = new ParamDTO();
				paramdto.putAll(key);
				serverMgrService.delete(paramdto);
			}
			writeSuccess("删除成功");
		} else{
			writeFailure("删除失败");
		}
		return null;
	}

	/**
	 * 保存编辑
	 */
	public String saveEdit() throws Exception {
		// If the modified list is null, nothing is written back. Otherwise each edited row is sent
		// to modify on its own.
		List modifyList = getModified("serverGrid");
		if (modifyList != null) {
			Key key = null;
			for (int i = 0; i < modifyList.size(); i++) {
				key = (Key) modifyList.get(i);
				ParamDTO paramdto  = new ParamDTO();
				paramdto.putAll(key);
				serverMgrService.modify(paramdto);
			}
			writeSuccess("保存成功");
		}
		return null;
	}
}
