/*
 * Looks up menus through the dao's named statements. The three public list methods all go through
 * getMenus, which puts five values into one parameter map for menu.getUserMenus: the menu id (null
 * when no menu is given), the user's id, the last-login role, the last-login department and the
 * allRoles flag. getMenuById reads one menu by key, and getMenuFullPathName uses it to climb from
 * a menu through its parents.
 */
package com.pelronor.yhcip.app.security.service.impl;

import com.pelronor.sysframework.organization.IMenu;
import com.pelronor.sysframework.organization.ISecurityService;
import com.pelronor.sysframework.organization.IUser;
import com.pelronor.sysframework.service.BaseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The menus a user may use (bean security4FrameworkService): every menu for a role of type 00 or
 * 01, otherwise what the grants of his role, his role scope and his nature and the consignations
 * to him in force give him.
 */
public class SecurityServiceImpl extends BaseService implements ISecurityService {

    public List getAllMenus(IMenu menu, IUser user) {
        return getMenus(menu.getMenuId(), user, false);
    }

    public List getAllMenusAllRoles(IMenu menu, IUser user) {
        return getMenus(menu.getMenuId(), user, true);
    }

    public List getAllMenus(IUser user) {
        return getMenus(null, user, false);
    }

    public IMenu getMenuById(String menuId) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("menuId", menuId);
        return (IMenu) dao.queryForObject("menu.getMenuByKey", param);
    }

    public String getMenuFullPathName(String menuId) {
        String path = null;
        // Each pass puts the current name in front of the path, so a menu B under a root A gives
        // "B", then "A/B". The walk stops at a null parentId or at a parent id that finds no menu,
        // and an unknown menuId returns null.
        for (IMenu menu = getMenuById(menuId); menu != null;
                menu = menu.getParentId() == null ? null : getMenuById(menu.getParentId())) {
            path = path == null ? menu.getName() : menu.getName() + "/" + path;
        }
        return path;
    }

    /**
     * Only the two-argument getAllMenus passes a null menuId. The flag is passed as a Boolean, not
     * as a string.
     */
    private List getMenus(String menuId, IUser user, boolean allRoles) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("menuId", menuId);
        param.put("userId", user.getUserId());
        param.put("roleId", user.getLastLoginRoleId());
        param.put("departId", user.getLastLoginDepartId());
        param.put("allRoles", allRoles);
        return dao.queryForList("menu.getUserMenus", param);
    }
}
