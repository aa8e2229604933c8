/*
 * Clears JDBC monitor data by running one delete statement with no parameters.
 */
package com.pelronor.sysapp.service.impl;

import com.pelronor.sysapp.service.JdbcMonitorService;
import com.pelronor.sysframework.service.BaseService;

public class JdbcMonitorServiceImpl extends BaseService implements JdbcMonitorService {
	public void delete() {
		this.dao.delete("monitor.resetJdbcMonitorData");
	}
}
