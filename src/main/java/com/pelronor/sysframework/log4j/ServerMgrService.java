/*
 * Service contract managing log servers. It takes request values for lookups and changes and a
 * domain object for creation.
 */
package com.pelronor.sysframework.log4j;

import com.pelronor.sysframework.dto.ParamDTO;

import java.util.List;

/**
 * The log servers.
 */
public interface ServerMgrService {

    List query(ParamDTO dto);

    IServerDomain create(IServerDomain domain);

    void modify(ParamDTO dto);

    int delete(ParamDTO dto);
}
