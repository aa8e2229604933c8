/*
 * Calls the stored procedure rollback.prc_rollback with aae790 from the request and the current
 * user's id as aaa794.
 */
package com.pelronor.sysapp.service.impl;

import com.pelronor.sysapp.service.RollbackToolService;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.dto.PrcDTO;
import com.pelronor.sysframework.service.BaseService;

/**
 * 
 * 回滚-服务层
 */
public class RollbackToolServiceImpl extends BaseService implements RollbackToolService {

	/**
	 *执行回滚
	 * @param paramDTO
	 */
	@SuppressWarnings({ "rawtypes" })
	@Override
	public void doRollback(ParamDTO paramDTO){
		// Only these two values reach the procedure; other keys in paramDTO are not passed.
		PrcDTO prcDTO = new PrcDTO();
		prcDTO.put("aae790", paramDTO.getAsString("aae790"));
		prcDTO.put("aaa794", paramDTO.getUserInfo().getUserId());
		dao.callPrc("rollback.prc_rollback", prcDTO);	
	}
}
