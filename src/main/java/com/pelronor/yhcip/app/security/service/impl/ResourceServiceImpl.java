/*
 * Implements ResourceService by mapping each call to one menu dao statement. createMenu needs
 * uidService to be set through setUidService first, because it asks that service for the new
 * menuId before the insert.
 */
package com.pelronor.yhcip.app.security.service.impl;

import com.pelronor.sysframework.organization.IMenu;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.sysframework.uidgen.service.LevelRuleUidService;
import com.pelronor.yhcip.app.security.domain.Menu;
import com.pelronor.yhcip.app.security.service.ResourceService;

import java.util.HashMap;
import java.util.Map;

/**
 * Menu maintenance (bean resourceService): a new menu takes the next id under its parent from
 * the level-rule id service.
 */
public class ResourceServiceImpl extends BaseService implements ResourceService {

    /**
     * Injected through setUidService; it stays null until then, and createMenu calls it.
     */
    private LevelRuleUidService uidService;

    public void setUidService(LevelRuleUidService uidService) {
        this.uidService = uidService;
    }

    public IMenu getMenu(String menuId) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("menuId", menuId);
        // The key goes in as the map entry "menuId", unlike getMenuByShortId, which passes the
        // bare string.
        return (IMenu) dao.queryForObject("menu.getMenuByKey", param);
    }

    public IMenu getMenuByShortId(String shortId) {
        return (IMenu) dao.queryForObject("menu.getMenuByShortId", shortId);
    }

    public IMenu createMenu(Menu menu) {
        // The new id is requested with the parent's id, so parentId must be set beforehand; the
        // menu passed in is changed in place and returned as the result.
        menu.setMenuId(uidService.getUid(menu.getParentId()));
        dao.insert("menu.insertMenu", menu);
        return menu;
    }

    public void updateMenu(Menu menu) {
        dao.update("menu.updateMenu", menu);
    }

    public void removeMenu(String menuId) {
        dao.delete("menu.deleteMenu", menuId);
    }
}
