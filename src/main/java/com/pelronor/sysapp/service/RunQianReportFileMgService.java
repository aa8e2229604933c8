/*
 * Declares insert, update and delete of report files; insert and update take a file Map plus a
 * ParamDTO, and all may throw Exception.
 */
package com.pelronor.sysapp.service;

import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.service.Service;

import java.util.Map;

public abstract interface RunQianReportFileMgService extends Service {
	public abstract String insertBB(Map reportFile, ParamDTO info) throws Exception;

	public abstract String updateBB(Map reportFile, ParamDTO info) throws Exception;

	public abstract String deleteBB(ParamDTO dto) throws Exception;
}
