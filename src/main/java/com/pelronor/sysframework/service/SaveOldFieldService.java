/*
 * Service contract taking request values, a domain object, yae049 and yad101, and returning a
 * count.
 */
package com.pelronor.sysframework.service;

import com.pelronor.sysframework.app.domain.BaseDomain;
import com.pelronor.sysframework.dto.ParamDTO;

/**
 * Records the fields an edit changed.
 */
public interface SaveOldFieldService extends Service {

    int saveOldFieldData(ParamDTO dto, BaseDomain domain, String yae049, String yad101);
}
