/*
 * Deletes the error-log entry for the given key and ignores the count of affected rows.
 */
package com.pelronor.sysapp.service.impl;

import com.pelronor.sysapp.service.SystemErrorViewService;
import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.service.BaseService;

public class SystemErrorViewServiceImpl extends BaseService implements SystemErrorViewService {
	@Override
	public void delete(Key key) {
		 dao.delete("yhcip_log_error.delete",key);
	}	
}
