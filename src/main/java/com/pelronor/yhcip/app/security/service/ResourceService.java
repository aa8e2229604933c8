/*
 * Reads, creates, updates and removes menus; ResourceServiceImpl runs each call through a menu dao
 * statement.
 */
package com.pelronor.yhcip.app.security.service;

import com.pelronor.sysframework.organization.IMenu;
import com.pelronor.yhcip.app.security.domain.Menu;

/**
 * Menu maintenance.
 */
public interface ResourceService {

    /**
     * Finds the menu with this menuId.
     */
    IMenu getMenu(String menuId);

    /** null when no menu has the short code. */
    IMenu getMenuByShortId(String shortId);

    /** Gives the menu a new id under its parent. */
    IMenu createMenu(Menu menu);

    void updateMenu(Menu menu);

    /** Removes the menu with its sub-entries. */
    void removeMenu(String menuId);
}
