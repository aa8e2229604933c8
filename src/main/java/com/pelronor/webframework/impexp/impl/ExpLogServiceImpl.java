package com.pelronor.webframework.impexp.impl;

import com.pelronor.sysframework.service.BaseService;
import com.pelronor.webframework.impexp.ExpLogService;

/**
 * The export log service (bean expLogService).
 */
public class ExpLogServiceImpl extends BaseService implements ExpLogService {
}
