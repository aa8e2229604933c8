/*
 * Maintains report-query menus and their report-file bindings. insertMenuBB fills defaults,
 * generates a menu id and stores the menu through menuDao, then writes one binding row per bbList
 * entry, tagged with that id under yae049. updateMenuBB rewrites the menu and replaces its
 * bindings by deleting and reinserting them. deleteBB drops bindings only. delete removes
 * bindings, runs the ad52.updateByYAE114Del update with the menu's yae114 and yae100, and finally
 * removes the menu through resourceService, which also supplies the lookup done before removal.
 */
package com.pelronor.sysapp.service.impl;

import com.pelronor.sysapp.domain.Yhcip_runqian_ad52_referenceDomain;
import com.pelronor.sysapp.service.QueryReportMgService;
import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.exception.AppException;
import com.pelronor.sysframework.organization.IMenu;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.sysframework.uidgen.service.LevelRuleUidService;
import com.pelronor.sysframework.util.ValidateUtil;
import com.pelronor.yhcip.app.security.dao.MenuDao;
import com.pelronor.yhcip.app.security.domain.Menu;
import com.pelronor.yhcip.app.security.service.ResourceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryReportMgServiceImpl extends BaseService implements QueryReportMgService {

	/**
	 * Writes menu rows in insertMenuBB and updateMenuBB; binding rows go through the inherited dao
	 * instead.
	 */
	private MenuDao menuDao;
	/**
	 * Produces new menu ids from the parent menu id in insertMenuBB.
	 */
	private LevelRuleUidService resourceUidService;
	/**
	 * Supplies the menu lookup in find and the final removal in delete.
	 */
	private ResourceService resourceService;

	/**
	 * Returns a map holding only the saved menu, under the key menu, with its generated id filled
	 * in.
	 */
	public Map insertMenuBB(Menu menu, ParamDTO dto) throws Exception {

		Map result = new HashMap();
		// Only empty fields get defaults: policy true, rollback false, hidden false, order 0;
		// values the caller set are kept.
		if (ValidateUtil.isEmpty(menu.getPolicy())) {
			menu.setPolicy(true);
		}
		if (ValidateUtil.isEmpty(menu.getRollback())) {
			menu.setRollback(false);
		}
		if (ValidateUtil.isEmpty(menu.getHidden())) {
			menu.setHidden(false);
		}
		if (ValidateUtil.isEmpty(menu.getOrderId())) {
			menu.setOrderId(0);
		}
		
		// The id is derived from the parent id, so the parent menu id must be set before this
		// call; every binding below reuses this id.
		menu.setMenuId(this.resourceUidService.getUid(menu.getParentMenuId()));
		
		// Every menu created here gets this same action URL, replacing anything the caller
		// supplied.
		menu.setFunctionUrl("system/queryReportAction.do");
		
		// Inserted before the loop; each binding row below carries this menu's id in yae049.
		menuDao.insert("menu.insertMenu", menu);
		result.put("menu", menu);
		
		
		String fileName = null;

		// bbList must be present; each element is a Key for one report file, and an empty list
		// leaves a menu with no bindings.
		List bbList = (List) dto.get("bbList");
		for (int i = 0; i < bbList.size(); i++) {
			Key key = (Key) bbList.get(i);
			Yhcip_runqian_ad52_referenceDomain dom = new Yhcip_runqian_ad52_referenceDomain();
			fileName = key.getAsString("raqfilename");
			String needaction = key.getAsString("raqtype");
			dom.setRaqfilename(fileName);
			dom.setYae049(menu.getMenuId());
			// Only raqtype 1 copies limit, isgroup and scaleexp; for any other value, including
			// null, those fields stay unset.
			if ("1".equals(needaction)) {
				dom.setLimit(key.getAsBigDecimal("limit"));
				dom.setIsgroup(key.getAsString("isgroup"));
				dom.setScaleexp(key.getAsBigDecimal("scaleexp"));
			}
			// Export and print flags are copied as strings for every entry, whatever the raqtype.
			dom.setNeedsaveasexcel(key.getAsString("needsaveasexcel"));
			dom.setNeedsaveasexcel2007(key.getAsString("needsaveasexcel2007"));
			dom.setNeedsaveaspdf(key.getAsString("needsaveaspdf"));
			dom.setNeedsaveastext(key.getAsString("needsaveastext"));
			dom.setNeedsaveasword(key.getAsString("needsaveasword"));
			dom.setNeedprint(key.getAsString("needprint"));
			dao.insert("yhcip_runqian_ad52_reference.insert", dom);
		}
		return result;
	}

	public String updateMenuBB(ParamDTO dto) throws Exception {
		String menuId = dto.getAsString("menuId");
		ParamDTO menuParam = new ParamDTO();
		menuParam.put("menuId", menuId);
		// Form fields are renamed to the keys the update statement reads, e.g. name goes to yae051
		// and policy to yae163.
		menuParam.put("yae101", dto.getAsString("unselectImage"));
		menuParam.put("yae162", dto.getAsString("type"));
		menuParam.put("yae163", dto.getAsString("policy"));
		menuParam.put("yae051", dto.getAsString("name"));
		int delcount = menuDao.update("queryReportMg.updateMenuUrl", menuParam);
		// Exactly one menu row must change; 0 (unknown id) or more aborts with AppException before
		// any binding is touched.
		if (1 != delcount) {
			throw new AppException("修改数据失败！");
		}
		ParamDTO deletemenu = new ParamDTO();
		deletemenu.put("yae049", menuId);
		// Bindings are replaced, not merged: every row for this menu is deleted, and the count is
		// unchecked, so a menu with none is fine.
		delcount = dao.delete("queryReportMg.deleteMenuData", deletemenu);

		String fileName = null;
		// Rebuilt with the same rules as insertMenuBB, using the existing menu id instead of a new
		// one.
		List bbList = (List) dto.get("bbList");
		for (int i = 0; i < bbList.size(); i++) {
			Key key = (Key) bbList.get(i);
			Yhcip_runqian_ad52_referenceDomain dom = new Yhcip_runqian_ad52_referenceDomain();
			fileName = key.getAsString("raqfilename");
			String needaction = key.getAsString("raqtype");
			dom.setRaqfilename(fileName);
			dom.setYae049(menuId);
			if ("1".equals(needaction)) {
				dom.setLimit(key.getAsBigDecimal("limit"));
				dom.setIsgroup(key.getAsString("isgroup"));
				dom.setScaleexp(key.getAsBigDecimal("scaleexp"));
			}
			dom.setNeedsaveasexcel(key.getAsString("needsaveasexcel"));
			dom.setNeedsaveasexcel2007(key.getAsString("needsaveasexcel2007"));
			dom.setNeedsaveaspdf(key.getAsString("needsaveaspdf"));
			dom.setNeedsaveastext(key.getAsString("needsaveastext"));
			dom.setNeedsaveasword(key.getAsString("needsaveasword"));
			dom.setNeedprint(key.getAsString("needprint"));
			dao.insert("yhcip_runqian_ad52_reference.insert", dom);
		}
		// Returns null on success.
		return null;
	}

	public String deleteBB(ParamDTO dto) throws Exception {
		// Writes yae049 into the caller's own DTO, so the map passed in is changed as a side
		// effect.
		dto.put("yae049", dto.getAsString("menuId"));
		int delcount = dao.delete("yhcip_runqian_ad52_reference.delete", dto);
		if (1 > delcount) {
		}
		return null;
	}

	public String delete(String name) throws Exception {
		Map m = new HashMap();
		m.put("yae049", name);
		// The parameter is used as the menu id; bindings go first, and zero deleted rows is
		// accepted.
		int deletecount = dao.delete("queryReportMg.deleteMenuData", m);
		if (1 > deletecount) {
		}
		// The menu must be read before resourceService removes it, since its order and parent ids
		// feed the update below; the result is dereferenced without a check.
		IMenu menu = find(name);
		m.put("yae114", menu.getOrderId());
		m.put("yae100", menu.getParentId());
		deletecount = dao.update("ad52.updateByYAE114Del", m);
		if (1 > deletecount) {
		}
		// Removal comes last because the steps above still need the menu record.
		this.resourceService.removeMenu(menu.getMenuId());
		return null;
	}

	public void setMenuDao(MenuDao menuDao) {
		this.menuDao = menuDao;
	}

	public MenuDao getMenuDao() {
		return menuDao;
	}

	public LevelRuleUidService getResourceUidService() {
		return resourceUidService;
	}

	public void setResourceUidService(LevelRuleUidService resourceUidService) {
		this.resourceUidService = resourceUidService;
	}

	public ResourceService getResourceService() {
		return resourceService;
	}

	public void setResourceService(ResourceService resourceServiceimpl) {
		this.resourceService = resourceServiceimpl;
	}
	
	/**
	 * Delegates to resourceService, so setResourceService must have run before delete is called.
	 */
	public IMenu find(String id) {
		return this.resourceService.getMenu(id);
	}

}
