/*
 * Declares report-menu maintenance: insert a Menu with bindings from a ParamDTO, update, delete
 * bindings, delete a menu by id.
 */
package com.pelronor.sysapp.service;

import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.service.Service;
import com.pelronor.yhcip.app.security.domain.Menu;

import java.util.Map;

public abstract interface QueryReportMgService extends Service {
	public abstract Map insertMenuBB(Menu menu, ParamDTO info) throws Exception;

	public abstract String updateMenuBB(ParamDTO dto) throws Exception;

	public abstract String deleteBB(ParamDTO dto) throws Exception;

	public abstract String delete(String menuId) throws Exception;
}
