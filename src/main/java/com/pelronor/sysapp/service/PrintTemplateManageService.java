/*
 * Declares update, delete and insert for Report templates; delete takes a key Map, update and
 * delete return int.
 */
package com.pelronor.sysapp.service;

import com.pelronor.yhcip.print.domain.Report;

import java.util.Map;

public abstract interface PrintTemplateManageService {
	public abstract int update(Report report);

	public abstract int delete(Map map);

	public abstract void insert(Report report);
}
