/*
 * Pairs a roleId with a departId; departId "*" stands for every department, as in the user nature
 * that getUserNature builds.
 */
package com.pelronor.yhcip.app.organization.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;

/**
 * A role in a department.
 */
public class RoleScope extends BaseDomain {

    /**
     * Either a role's id, or "U" followed by a user id for a user's own grants.
     */
    private String roleId;
    private String departId;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }
}
