/*
 * Declares job operations on the framework Service type: remove, pause, create, edit and continue.
 * Batch operations take a List of jobs and return a String; create returns a Map. All may throw
 * AppException.
 */
package com.pelronor.sysapp.service;

import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.exception.AppException;
import com.pelronor.sysframework.service.Service;

import java.util.List;
import java.util.Map;

public abstract interface OracleJobService extends Service {
	public abstract String removeJobs(List jobs) throws AppException;

	public abstract String pauseJobs(List jobs) throws AppException;

	public abstract Map createJob(ParamDTO dto) throws AppException;

	public abstract String editJob(ParamDTO dto) throws AppException;

	public abstract String continueJob(ParamDTO dto) throws AppException;
}
