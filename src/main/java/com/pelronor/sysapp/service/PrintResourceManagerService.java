/*
 * Declares insert, update and delete for ReportResource records; delete selects rows by a key Map,
 * and update and delete return int.
 */
package com.pelronor.sysapp.service;

import com.pelronor.yhcip.print.domain.ReportResource;

import java.util.Map;

public abstract interface PrintResourceManagerService {

	public abstract void insert(ReportResource reportResource);

	public abstract int update(ReportResource reportResource);

	public abstract int delete(Map key);

}
