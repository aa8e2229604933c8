/*
 * Plain bean for one department row, as loaded by OrganizationEntityService.getDepart and listed
 * by getChildDeparts. Its departId is the same value that role scopes and users carry as their
 * departId, and parentDepartId links it to the department above it in the tree.
 */
package com.pelronor.yhcip.app.organization.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;

/**
 * A department: its id (its parent's id followed by two digits), parent, name and type.
 */
public class Department extends BaseDomain {

    /**
     * Used as the key by department.getDepart, and as departId in role scopes and user rows.
     */
    private String departId;
    private String parentDepartId;
    private String name;
    private String departType;
    /**
     * An Integer, so it may be null when it has not been set.
     */
    private Integer orderId;

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getParentDepartId() {
        return parentDepartId;
    }

    public void setParentDepartId(String parentDepartId) {
        this.parentDepartId = parentDepartId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartType() {
        return departType;
    }

    public void setDepartType(String departType) {
        this.departType = departType;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }
}
