/*
 * Reads and writes yhcip_log_system records through named dao statements, and calls
 * Log4JContextManager.initLogContext(this) once, from the constructor, rather than after each
 * write.
 */
package com.pelronor.sysapp.log4j.service.impl;

import com.pelronor.sysapp.log4j.domain.LogDomain;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.log4j.LogService;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.webframework.Log4JContextManager;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogServiceImpl extends BaseService implements LogService {

	private static Log log = LogFactory.getLog(LogServiceImpl.class);
	
	public LogServiceImpl(){
		Log4JContextManager.initLogContext(this);
	}

	public List query(ParamDTO dto) {
		return this.dao.queryForList("yhcip_log_system.getList",dto);
	}
	
	public int deleteByTime(ParamDTO paramDTO) {
		return 0;
	}
	
	/**
	 * Overwrites any logid already on the passed object with a fresh sequence value parsed as
	 * BigDecimal, then inserts that same object, so the caller sees the new id afterwards.
	 */
	public void create(LogDomain logDomain) {
		logDomain.setLogid(new BigDecimal(getSequence("SEQ_FRAMEWORK")));
		this.dao.insert("yhcip_log_system.insert", logDomain);
	}

}
