/*
 * Declares one rollback operation driven by a ParamDTO.
 */
package com.pelronor.sysapp.service;

import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.service.Service;

public abstract interface RollbackToolService extends Service {
	public abstract void doRollback(ParamDTO dto);
}
