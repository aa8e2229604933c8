/*
 * Struts action under /system for managing the classes logged on each server. Each method reads
 * the request parameters through getDto and calls classMgrService. It then either fills the
 * "classGrid" list for the page or JSON result, or writes a success or failure message and returns
 * null. The q_ parameters hold the search form values and are copied to the plain names the
 * service filters on.
 */
package com.pelronor.sysapp.log4j.action;

import com.pelronor.sysapp.log4j.domain.ClassDomain;
import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.log4j.ClassMgrService;
import com.pelronor.sysframework.log4j.IClassDomain;
import com.pelronor.webframework.BaseAction;

import java.util.List;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;

/**
 * 日志记录类管理Action
 */
@Namespace(value = "/system")
@Action(value = "classMgrAction",
results = { @Result(name = "success", location = "/sysapp/log/classMgr.jsp"),
			@Result(name = "edit", location = "/sysapp/log/classEdit.jsp")})
public class ClassMgrAction extends BaseAction {
	private ClassMgrService classMgrService = (ClassMgrService)super.getService("classMgrService");
	
	@Override
	public String execute() throws Exception {
		ParamDTO dto = getDto();
		// server_id and serverip are sent back as q_ values so the page keeps its filter.
		String server_id = dto.getAsString("server_id");
		String serverip = dto.getAsString("serverip");
		List list = classMgrService.query(dto);
		if (list != null) {
			setList("classGrid",list);
		}
		setData("q_server_id", server_id);
		setData("q_serverip", serverip);
		return SUCCESS;
	}

	/**
	 * 查询
	 */
	public String query() throws Exception {		
		ParamDTO dto = getDto();
		// These copies overwrite any parameters already stored under the plain names.
		dto.put("server_id", dto.get("q_server_id"));
		dto.put("loglevel", dto.get("q_loglevel"));
		List list = classMgrService.query(dto);
		if(list != null) {
			setList("classGrid", list);
		}		
		return "tojson";
	}
	
	/**
	 * 保存--新增类
	 */
	public String save() throws Exception {
		// Turns the whole request DTO into a ClassDomain and creates it. The returned object
		// supplies the server_id used to reload the grid.
		IClassDomain d =classMgrService.create((ClassDomain)getDto().toDomainObject(ClassDomain.class));	
		ParamDTO d2 = getDto();
		// Clearing the request DTO means the reload filters by server_id alone, so it lists every
		// class of that server.
		d2.clear();
		d2.put("server_id", d.getServer_id());
		setList("classGrid",classMgrService.query(d2));
		return "tojson";
	}
	
	/**
	 * 转向新增
	 */
	public String toAdd() throws Exception {
		ParamDTO dto =  getDto();
		setData("serverip",dto.get("q_serverip"));
		setData("server_id",dto.get("q_server_id"));
		setFocus("serverip");
		return "edit";
	}
	
	/**
	 * 删除类
	 */
	public String delete() throws Exception {
		// Each selected row arrives as a Key whose entries become the delete parameters. Rows are
		// deleted one at a time, and an empty selection writes a failure message.
		List selectList = getSelected("classGrid");
		if (selectList != null && selectList.size() > 0) {	
			Key key = null;
			for (int i = 0; i < selectList.size(); i++) {				
				key  = (Key) selectList.get(i);
				ParamDTO paramdto  = new ParamDTO();
				paramdto.putAll(key);
				classMgrService.delete(paramdto);
			}
			writeSuccess("删除成功");
		} else{
			writeFailure("删除失败");
		}
		return null;
	}

	/**
	 * 保存编辑过的类
	 */
	public String saveEdit() throws Exception {
		// If there is no modified list, nothing is written back to the client. Otherwise each
		// modified row goes to modify on its own.
		List modifyList = getModified("classGrid");
		if (modifyList != null) {
			Key key = null;
			for (int i = 0; i < modifyList.size(); i++) {
				key = (Key) modifyList.get(i);
				ParamDTO paramdto  = new ParamDTO();
				paramdto.putAll(key);
				classMgrService.modify(paramdto);
			}
			writeSuccess("保存成功");
		}
		return null;
	}
}
