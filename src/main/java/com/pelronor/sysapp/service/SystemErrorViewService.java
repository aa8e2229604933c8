/*
 * Declares one delete operation whose rows are selected by a Key.
 */
package com.pelronor.sysapp.service;

import com.pelronor.sysframework.app.domain.Key;

public abstract interface SystemErrorViewService {
	public abstract void delete(Key key);
}
