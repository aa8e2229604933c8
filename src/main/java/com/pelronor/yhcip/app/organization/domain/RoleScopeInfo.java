package com.pelronor.yhcip.app.organization.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;

/**
 * A role scope with the names of its role and department.
 */
public class RoleScopeInfo extends BaseDomain {

    private String roleId;
    private String departId;
    private String roleName;
    private String departName;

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

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }
}
