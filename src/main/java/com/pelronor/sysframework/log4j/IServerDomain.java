/*
 * Read-only view of a log server by address, port and name.
 */
package com.pelronor.sysframework.log4j;

/**
 * A server whose events are logged.
 */
public interface IServerDomain {

    String getServerip();

    String getServerport();

    String getServername();
}
