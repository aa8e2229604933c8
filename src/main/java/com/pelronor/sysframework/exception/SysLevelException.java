/*
 * Unchecked exception for failures of the system, carrying only a message.
 */
package com.pelronor.sysframework.exception;

/**
 * A failure of the system itself.
 */
public class SysLevelException extends RuntimeException {

    public SysLevelException(String message) {
        super(message);
    }
}
