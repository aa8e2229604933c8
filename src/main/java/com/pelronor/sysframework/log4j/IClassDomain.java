/*
 * Minimal view of a logger class entry, exposing only the server it belongs to.
 */
package com.pelronor.sysframework.log4j;

/**
 * A class whose logger level is set for a server.
 */
public interface IClassDomain {

    Long getServer_id();
}
