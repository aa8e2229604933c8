package com.pelronor.sysframework.service;

/**
 * Marks a service of the application.
 */
public interface Service {
}
