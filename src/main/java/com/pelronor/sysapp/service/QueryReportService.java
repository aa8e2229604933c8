/*
 * Declares report data access: queryRaqDatas and queryPrintDatas take report file names and extra
 * parameters and return Maps. getRaqIns returns an InputStream for one file name, and getRaqPrmMap
 * returns its resource domain object. All may throw Exception.
 */
package com.pelronor.sysapp.service;

import com.pelronor.sysapp.domain.Yhcip_runqian_resourceDomain;
import com.pelronor.sysframework.service.Service;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public abstract interface QueryReportService extends Service {
	public abstract Map<String, List> queryRaqDatas(String[] raqFileName,
			String menuId, Map<String, Object> otherParams) throws Exception;

	public abstract Map<String, Object> queryPrintDatas(String[] raqFileName, Map otherParams)
			throws Exception;

	public abstract InputStream getRaqIns(String raqfilename) throws Exception;

	public abstract Yhcip_runqian_resourceDomain getRaqPrmMap(String raqfilename) throws Exception;
}
