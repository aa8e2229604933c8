/*
 * Service contract managing the per-server logger classes. Lookups and changes take request values
 * in a ParamDTO; creation takes a domain object and returns one.
 */
package com.pelronor.sysframework.log4j;

import com.pelronor.sysframework.dto.ParamDTO;

import java.util.List;

/**
 * The logged classes of the servers.
 */
public interface ClassMgrService {

    List query(ParamDTO dto);

    IClassDomain create(IClassDomain domain);

    void modify(ParamDTO dto);

    int delete(ParamDTO dto);
}
