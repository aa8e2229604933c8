/*
 * Stores, updates and deletes ReportResource rows, each through one dao statement in the
 * reportResource namespace.
 */
package com.pelronor.sysapp.service.impl;

import com.pelronor.sysapp.service.PrintResourceManagerService;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.yhcip.print.domain.ReportResource;

import java.util.Map;

public class PrintResourceManagerServiceImpl extends BaseService implements PrintResourceManagerService {

	public void insert(ReportResource reportResource) {
		this.dao.insert("reportResource.insertReportResource", reportResource);
	}

	public int update(ReportResource reportResource) {
		// Returns the dao's affected-row count unchecked, so 0 means no matching resource.
		return this.dao.update("reportResource.updateReportResource", reportResource);
	}

	public int delete(Map key) {
		return this.dao.delete("reportResource.deleteReportResourceByKey", key);
	}
}
