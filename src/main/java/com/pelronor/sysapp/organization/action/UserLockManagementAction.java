/*
 * Lists users for the lock management page and locks or unlocks the rows selected in its usersList
 * grid through OrganizationEntityService, passing the acting user's id with each change. Both
 * actions end by running query again, so the response carries the refreshed list along with any
 * message.
 */
package com.pelronor.sysapp.organization.action;

import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.util.ValidateUtil;
import com.pelronor.webframework.BaseAction;
import com.pelronor.yhcip.app.organization.service.OrganizationEntityService;

import java.util.ArrayList;
import java.util.List;

import org.apache.struts2.convention.annotation.Namespace;

/**
 * 用户锁定与解锁功能
 */
@Namespace("/system")
@org.apache.struts2.convention.annotation.Action(value = "userLockManagementAction", results = {
        @org.apache.struts2.convention.annotation.Result(name = "success", location = "/sysapp/organization/userLockManagement.jsp")
})
public class UserLockManagementAction extends BaseAction {

    private OrganizationEntityService entityService = (OrganizationEntityService) super.getService("entityService");

    @Override
    public String execute() throws Exception {
        return "success";
    }

    public String query() throws Exception {
        this.setList("usersList", entityService.getUsers(getDto()));
        return "tojson";
    }

    public String unlock() throws Exception {
        List selectedUsers = this.getSelected("usersList");
        List userIds = new ArrayList();
        Key userKey = null;
        String userId = "";
        // The null check in the loop condition turns a missing selection into zero iterations;
        // rows with an empty userId are skipped.
        for (int i = 0; null != selectedUsers && i < selectedUsers.size(); i++) {
            userKey = (Key) selectedUsers.get(i);
            userId = userKey.getAsString("userId");
            if (ValidateUtil.isNotEmpty(userId)) {
                userIds.add(userId);
            }
        }
        // With no usable ids the service is not called and no message is set, but the list is
        // still returned.
        if (ValidateUtil.isNotEmpty(userIds)) {
            entityService.freeLock(userIds, getDto().getUserInfo().getUserId());
            this.setMsg("解锁完成。");
        }
        return query();
    }

    // Mirrors unlock, calling lock instead of freeLock.
    public String lock() throws Exception {
        List selectedUsers = this.getSelected("usersList");
        List userIds = new ArrayList();
        Key userKey = null;
        String userId = "";
        for (int i = 0; null != selectedUsers && i < selectedUsers.size(); i++) {
            userKey = (Key) selectedUsers.get(i);
            userId = userKey.getAsString("userId");
            if (ValidateUtil.isNotEmpty(userId)) {
                userIds.add(userId);
            }
        }
        if (ValidateUtil.isNotEmpty(userIds)) {
            entityService.lock(userIds, getDto().getUserInfo().getUserId());
            this.setMsg("锁定完成。");
        }
        return query();
    }
}
