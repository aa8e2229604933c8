/*
 * Stores, updates and deletes Report templates, each through one dao statement in the report
 * namespace.
 */
package com.pelronor.sysapp.service.impl;

import com.pelronor.sysapp.service.PrintTemplateManageService;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.yhcip.print.domain.Report;

import java.util.Map;

public class PrintTemplateManageServiceImpl extends BaseService implements PrintTemplateManageService {
	public int update(Report report) {
		return this.dao.update("report.updateReport", report);
	}

	/**
	 * The Map is passed straight through as the key; the returned count is not checked here.
	 */
	public int delete(Map report) {
		return this.dao.delete("report.deleteReportByKey", report);
	}

	public void insert(Report report) {
		this.dao.insert("report.insertReport", report);
	}
}
