/*
 * Unchecked exception carrying only a message for the user.
 */
package com.pelronor.sysframework.exception;

/**
 * A failure the user is told of.
 */
public class AppException extends RuntimeException {

    public AppException(String message) {
        super(message);
    }
}
