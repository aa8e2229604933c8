/*
 * Implements the old-data record service with the inherited dao and statements under the
 * handleOldData namespace. query, queryForPage and get all reuse the getList statement. add fills
 * the id and timestamp itself. delete and modify insist on exactly one affected row.
 */
package com.pelronor.sysapp.service.impl;

import com.pelronor.sysapp.domain.HandleOldDataDomain;
import com.pelronor.sysapp.service.HandleOldDataManagerService;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.exception.AppException;
import com.pelronor.sysframework.persistence.PageBean;
import com.pelronor.sysframework.service.BaseService;

import java.util.List;

public class HandleOldDataManagerServiceImpl extends BaseService implements HandleOldDataManagerService {

	public List query(ParamDTO paramDTO) {
		return dao.queryForList("handleOldData.getList", paramDTO);
	}

	public PageBean queryForPage(String sqlId, ParamDTO paramDTO) {
		// Passes paramDTO twice, once for the page statement named by sqlId and once for getList.
		return dao.queryForPageWithCount(sqlId, "handleOldData.getList", paramDTO, paramDTO);
	}

	public void add(HandleOldDataDomain paramDomain) {
		// The caller's id and date are overwritten: the id comes from the SEQ_FRAMEWORK sequence
		// and the date from the system timestamp.
		paramDomain.setId(getSequence("SEQ_FRAMEWORK"));
		paramDomain.setJbdate(getSysTimestamp());
		dao.insert("handleOldData.insert", paramDomain);
	}

	public int delete(ParamDTO paramDTO) {
		int deletecount = dao.delete("handleOldData.delete", paramDTO);
		// Exactly one row must be deleted; 0 (already gone) or 2 or more raises AppException after
		// the delete ran.
		if (1 != deletecount) {
			throw new AppException("删除错误，请刷新后重试");
		}
		return deletecount;
	}

	public void modify(ParamDTO paramDTO) {
		int updateCount = dao.update("handleOldData.update", paramDTO);
		// Same one-row rule as delete: a stale or ambiguous key raises AppException.
		if (updateCount != 1) {
			throw new AppException("修改错误，请刷新后重试");
		}
	}

	public HandleOldDataDomain get(ParamDTO paramDTO) {
		List list = dao.queryForList("handleOldData.getList", paramDTO);
		// Takes the first matching row; an empty result makes list.get(0) throw
		// IndexOutOfBoundsException.
		return (HandleOldDataDomain) list.get(0);
	}
}
