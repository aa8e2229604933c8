/*
 * CRUD service for yhcip_log_class rows that passes each ParamDTO or domain object straight to
 * named dao statements. Each write method (modify, delete, create) calls
 * Log4JContextManager.initLogContext(this) only after its dao call returns; query does not, and a
 * dao call that throws skips it.
 */
package com.pelronor.sysapp.log4j.service.impl;

import com.pelronor.sysapp.log4j.domain.ClassDomain;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.log4j.ClassMgrService;
import com.pelronor.sysframework.log4j.IClassDomain;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.webframework.Log4JContextManager;

import java.util.List;

public class ClassMgrServiceImpl extends BaseService implements ClassMgrService {

	public List query(ParamDTO dto) {
		return this.dao.queryForList("yhcip_log_class.getList",dto);
	}
	
    public void modify(ParamDTO dto) {
		this.dao.update("yhcip_log_class.updateNotEmpty", dto);
		Log4JContextManager.initLogContext(this);
	}

	public int delete(ParamDTO paramDTO) {
		int rtn_id = this.dao.delete("yhcip_log_class.delete",paramDTO);
		Log4JContextManager.initLogContext(this);
		return rtn_id;
	}

	public IClassDomain create(IClassDomain domain) {
		ClassDomain clz = (ClassDomain)domain;
		// The sequence value arrives as a string and must parse as a long, otherwise
		// NumberFormatException is thrown before anything is inserted; a ClassDomain cast failure
		// above stops it even earlier.
		clz.setId(Long.parseLong(this.getSequence("SEQ_FRAMEWORK")));
		this.dao.insert("yhcip_log_class.insert", clz);
		Log4JContextManager.initLogContext(this);
		return clz;
	}
	
}
