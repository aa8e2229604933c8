/*
 * Declares CRUD-style operations over old-data handling records. Each operation takes a ParamDTO
 * except add, which takes a domain object; paged queries also name a statement id.
 */
package com.pelronor.sysapp.service;

import com.pelronor.sysapp.domain.HandleOldDataDomain;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.persistence.PageBean;

import java.util.List;

public abstract interface HandleOldDataManagerService {
	public List query(ParamDTO dto);

	public PageBean queryForPage(String sqlId, ParamDTO paramDTO);

	public void add(HandleOldDataDomain domain);

	public int delete(ParamDTO dto);

	public void modify(ParamDTO dto);

	public HandleOldDataDomain get(ParamDTO dto);
}
