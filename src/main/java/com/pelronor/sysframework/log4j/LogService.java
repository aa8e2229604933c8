/*
 * Service contract over stored log events: query them by request values, delete them by a time
 * given in those values, and store a new one.
 */
package com.pelronor.sysframework.log4j;

import com.pelronor.sysapp.log4j.domain.LogDomain;
import com.pelronor.sysframework.dto.ParamDTO;

import java.util.List;

/**
 * The logged events.
 */
public interface LogService {

    List query(ParamDTO dto);

    int deleteByTime(ParamDTO dto);

    void create(LogDomain log);
}
