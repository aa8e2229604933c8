/*
 * Read-only view of one log event: when, at which level, from which class, and its message.
 */
package com.pelronor.sysframework.log4j;

import java.sql.Timestamp;

/**
 * A logged event.
 */
public interface ILogDomain {

    Timestamp getCreatetime();

    String getLoglevel();

    String getClassName();

    String getMsg();
}
