/*
 * Bean for one role row, as returned by role.getRole; RoleBpoImpl.getRole passes it on as a map
 * through toMap.
 */
package com.pelronor.yhcip.app.organization.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;

/**
 * A role: type 00 super administrator, 01 developer, other codes ordinary.
 */
public class Role extends BaseDomain {

    /**
     * Also used as a role scope's roleId; a user's own grants put "U" plus his user id in its
     * place.
     */
    private String roleId;
    private String name;
    /**
     * Kept as a String, so type codes compare as text, for example "00" and not 0.
     */
    private String type;
    private String roleDesc;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRoleDesc() {
        return roleDesc;
    }

    public void setRoleDesc(String roleDesc) {
        this.roleDesc = roleDesc;
    }
}
