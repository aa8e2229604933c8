/*
 * Bean for a user row that the framework also uses as IUser.
 * OrganizationServiceImpl.getUserByLoginId loads it and then fills lastLoginRoleId and
 * lastLoginDepartId from the user's first role scope, so those two are set after loading.
 * UserBpoImpl and OrganizationEntityServiceImpl write the password and the lock flag through their
 * own statements.
 */
package com.pelronor.yhcip.app.organization.domain;

import com.pelronor.sysframework.app.domain.BaseDomain;
import com.pelronor.sysframework.organization.IUser;

/**
 * A user: login name, MD5 password, name, department, locked flag, and the role scope he logged in with.
 */
public class User extends BaseDomain implements IUser {

    private String userId;
    private String loginId;
    /**
     * Holds the encrypted value: createUser, resetPassword and changePassword all store the output
     * of Md5PasswordEncrypter.
     */
    private String password;
    private String name;
    private String sex;
    private String departId;
    /**
     * "1" when the user is locked and "0" when free, as written by
     * OrganizationEntityServiceImpl.lock and freeLock.
     */
    private String isLock;
    /**
     * Stays as loaded when the user has no role scope, because getUserByLoginId sets it only from
     * a non-empty scope list.
     */
    private String lastLoginRoleId;
    private String lastLoginDepartId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDepartId() {
        return departId;
    }

    public void setDepartId(String departId) {
        this.departId = departId;
    }

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public String getLastLoginRoleId() {
        return lastLoginRoleId;
    }

    public void setLastLoginRoleId(String lastLoginRoleId) {
        this.lastLoginRoleId = lastLoginRoleId;
    }

    public String getLastLoginDepartId() {
        return lastLoginDepartId;
    }

    public void setLastLoginDepartId(String lastLoginDepartId) {
        this.lastLoginDepartId = lastLoginDepartId;
    }
}
