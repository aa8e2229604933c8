/*
 * Bean for a menu, a node of the menu tree, which the framework also receives as IMenu. Both
 * accessor pairs for the parent read and write the single field parentId, so a write through
 * either name is seen through both. policy is stored as text, with a String setter and a boolean
 * overload. ResourceServiceImpl derives a new menu's menuId from its parentId.
 */
package com.pelronor.yhcip.app.security.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;
import com.pelronor.sysframework.organization.IMenu;

/**
 * A menu (ad52): a function of the application in the menu tree. parentId and parentMenuId are one value under two names.
 */
public class Menu extends BaseDomain implements IMenu {

    /**
     * Set by ResourceServiceImpl.createMenu from the parent's id, so a new menu arrives there with
     * parentId set and menuId still to be filled.
     */
    private String menuId;
    /**
     * Read by both getParentId and getParentMenuId; for example, setParentMenuId("7") makes
     * getParentId() return "7".
     */
    private String parentId;
    private String name;
    private Integer orderId;
    private String functionUrl;
    private String helpUrl;
    private String policy;
    private String selectImage;
    private String unselectImage;
    /**
     * The code that ResourceService.getMenuByShortId looks menus up by.
     */
    private String shortId;
    private String type;
    /**
     * Boolean objects, so hidden and rollback may be null when they have not been set.
     */
    private Boolean hidden;
    private Boolean rollback;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns parentId under the name parentMenuId.
     */
    public String getParentMenuId() {
        return parentId;
    }

    public void setParentMenuId(String parentMenuId) {
        this.parentId = parentMenuId;
    }

    public String getFunctionUrl() {
        return functionUrl;
    }

    public void setFunctionUrl(String functionUrl) {
        this.functionUrl = functionUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    /** true is "1", false "0". */
    public void setPolicy(boolean policy) {
        // An overload of the String setter; getPolicy returns the text form whichever setter was
        // used.
        this.policy = policy ? "1" : "0";
    }

    public String getSelectImage() {
        return selectImage;
    }

    public void setSelectImage(String selectImage) {
        this.selectImage = selectImage;
    }

    public String getUnselectImage() {
        return unselectImage;
    }

    public void setUnselectImage(String unselectImage) {
        this.unselectImage = unselectImage;
    }

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Boolean getRollback() {
        return rollback;
    }

    public void setRollback(Boolean rollback) {
        this.rollback = rollback;
    }
}
