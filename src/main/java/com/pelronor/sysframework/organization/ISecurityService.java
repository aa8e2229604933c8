/*
 * Answers which menus a user may use, either below a given menu or across the whole tree. It also
 * resolves menus by id and gives their full names.
 */
package com.pelronor.sysframework.organization;

import java.util.List;

/**
 * The menus a user may use.
 */
public interface ISecurityService {

    /** The menus under menu that the user may use through the role scope he logged in with. */
    List getAllMenus(IMenu menu, IUser user);

    /** The menus under menu that the user may use through all his role scopes. */
    List getAllMenusAllRoles(IMenu menu, IUser user);

    /** Every menu the user may use. */
    List getAllMenus(IUser user);

    IMenu getMenuById(String menuId);

    /** The names from the root down to the menu. */
    String getMenuFullPathName(String menuId);
}
