/*
 * One node of the menu tree, linked to its parent by parent id and carrying an order id, URLs,
 * images and a policy. The id is the only settable part.
 */
package com.pelronor.sysframework.organization;

import java.util.Map;

/**
 * A menu: a function of the application in the menu tree.
 */
public interface IMenu {

    String getMenuId();

    void setMenuId(String menuId);

    String getParentId();

    String getName();

    Integer getOrderId();

    String getFunctionUrl();

    String getHelpUrl();

    String getPolicy();

    String getSelectImage();

    String getUnselectImage();

    String getShortId();

    String getType();

    Map toMap();
}
