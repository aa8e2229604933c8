/*
 * Read-only view of a user: ids, name, department, and the department and role of the last login.
 */
package com.pelronor.sysframework.organization;

/**
 * A user of the application.
 */
public interface IUser {

    String getUserId();

    String getLoginId();

    String getName();

    String getDepartId();

    String getLastLoginDepartId();

    String getLastLoginRoleId();
}
