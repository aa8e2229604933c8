/*
 * Adds the display names of the role and the department to a RoleScope, as listed by
 * OrganizationEntityService.getRoleScopeInfos; the two ids come from the parent class.
 */
package com.pelronor.yhcip.app.organization.domain;

/**
 * A role scope with the names of its role and department.
 */
public class RoleScopeInfo extends RoleScope {

    private String roleName;
    private String departName;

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
