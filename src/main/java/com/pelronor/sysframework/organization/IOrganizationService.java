/*
 * Looks up users for the framework by login id and changes their passwords.
 */
package com.pelronor.sysframework.organization;

/**
 * Users as the framework sees them.
 */
public interface IOrganizationService {

    IUser getUserByLoginId(String loginId);

    /** Refuses a wrong old password. */
    void changePassword(String userId, String oldPassword, String newPassword);
}
