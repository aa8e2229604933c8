/*
 * Declares one delete operation whose rows are selected by a Key.
 */
package com.pelronor.sysapp.service;

import com.pelronor.sysframework.app.domain.Key;

public abstract interface LogViewService {
	public void delete(Key param);
}
