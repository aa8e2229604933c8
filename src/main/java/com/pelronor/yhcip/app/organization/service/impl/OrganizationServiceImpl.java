/*
 * Gives the framework's IOrganizationService its users and its password changes. A user found by
 * login name gets lastLoginRoleId and lastLoginDepartId from the first row of
 * organization.getRoleScopes, so the row order of that statement decides which scope the user logs
 * in with.
 */
package com.pelronor.yhcip.app.organization.service.impl;

import com.pelronor.sysframework.exception.AppException;
import com.pelronor.sysframework.organization.IOrganizationService;
import com.pelronor.sysframework.organization.IUser;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.sysframework.util.Md5PasswordEncrypter;
import com.pelronor.yhcip.app.organization.domain.RoleScope;
import com.pelronor.yhcip.app.organization.domain.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Users as the framework sees them: by login name, with the first of their role scopes as the
 * one they log in with.
 */
public class OrganizationServiceImpl extends BaseService implements IOrganizationService {

    public IUser getUserByLoginId(String loginId) {
        User user = (User) dao.queryForObject("organization.getUserByLoginId", loginId);
        if (user != null) {
            List<RoleScope> scopes = dao.queryForList("organization.getRoleScopes", user.getUserId());
            // With no scope, the two fields stay as loaded.
            if (!scopes.isEmpty()) {
                user.setLastLoginRoleId(scopes.get(0).getRoleId());
                user.setLastLoginDepartId(scopes.get(0).getDepartId());
            }
        }
        return user;
    }

    public void changePassword(String userId, String oldPassword, String newPassword) {
        Md5PasswordEncrypter encrypter = new Md5PasswordEncrypter();
        Map<String, String> param = new HashMap<String, String>();
        param.put("userId", userId);
        param.put("oldPassword", encrypter.encryptPassword(oldPassword));
        param.put("password", encrypter.encryptPassword(newPassword));
        // Both passwords are encrypted before the update. The statement must change exactly one
        // row; any other count, for example 0, throws AppException.
        if (dao.update("organization.changePassword", param) != 1) {
            throw new AppException("原密码错误");
        }
    }
}
