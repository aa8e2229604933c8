/*
 * CRUD service for yhcip_log_server rows with the same shape as the class-level service: query
 * only reads, while modify, delete and create each call Log4JContextManager.initLogContext(this)
 * after their dao call returns.
 */
package com.pelronor.sysapp.log4j.service.impl;

import com.pelronor.sysapp.log4j.domain.ServerDomain;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.log4j.IServerDomain;
import com.pelronor.sysframework.log4j.ServerMgrService;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.webframework.Log4JContextManager;

import java.util.List;

public class ServerMgrServiceImpl extends BaseService implements ServerMgrService {

	public List query(ParamDTO dto) {
		return this.dao.queryForList("yhcip_log_server.getList",dto);
	}
	
	public void modify(ParamDTO dto) {
		this.dao.update("yhcip_log_server.updateNotEmpty", dto);
		Log4JContextManager.initLogContext(this);
	}

	public int delete(ParamDTO paramDTO) {
		int rtn_id = this.dao.delete("yhcip_log_server.delete",paramDTO);
		Log4JContextManager.initLogContext(this);
		return rtn_id;
	}

	/**
	 * Casts to ServerDomain, so other IServerDomain types fail with ClassCastException, then sets
	 * id from the sequence value parsed as a long and returns the same, now inserted, object.
	 */
	public IServerDomain create(IServerDomain domain) {
		ServerDomain serv = (ServerDomain)domain;
		serv.setId(Long.parseLong(this.getSequence("SEQ_FRAMEWORK")));
		this.dao.insert("yhcip_log_server.insert", serv);
		Log4JContextManager.initLogContext(this);
		return serv;
	}
	
}
