package com.pelronor.webframework.impexp;

/**
 * The export log.
 */
public interface ExpLogService {
}
