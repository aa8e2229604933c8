/*
 * Declares a single no-argument delete operation.
 */
package com.pelronor.sysapp.service;

public abstract interface JdbcMonitorService {
	public abstract void delete();
}
