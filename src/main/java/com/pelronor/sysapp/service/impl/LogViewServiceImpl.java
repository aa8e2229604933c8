/*
 * Deletes operation log entries matching the given Key through one dao statement.
 */
package com.pelronor.sysapp.service.impl;

import com.pelronor.sysapp.service.LogViewService;
import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.service.BaseService;

public class LogViewServiceImpl extends BaseService implements LogViewService {
	public void delete(Key key) {
		dao.delete("security.deleteOperationLogByKey", key);
	}
}
