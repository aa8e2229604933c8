/*
 * Returns menu trees from the role.getMenus statement, and both interface methods go through
 * getMenus. The sessionId, nodeId, roleId and departId arguments are never read: role and
 * department always come from the user's last login. The two methods differ only in the regranting
 * value and in whether a userId is sent.
 */
package com.pelronor.yhcip.app.tree.service.impl;

import com.pelronor.sysframework.organization.IUser;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.yhcip.app.tree.service.TreeGrantService;
import com.pelronor.yhcip.app.tree.service.TreeService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Menu trees (nodes id, parentId, name, policy) of a user's last-login role and department: as
 * TreeService the menus that role scope itself may operate (without a department: the role in all
 * scopes); as TreeGrantService the menus it may grant on or, with the flag off, use; for a user
 * (one with a userId) with his role in all scopes, his nature and the consignations in force too.
 */
public class MenuTreeServiceImpl extends BaseService implements TreeService, TreeGrantService {

    public List getTreeNodesList(String sessionId, IUser user, String nodeId, String roleId, String departId) {
        // Sends regranting "0" and no userId, which gives the statement the role-scope-only case.
        return getMenus(user, "0", null);
    }

    public List getTreeNodesList(String sessionId, IUser user, String nodeId, boolean reGranting, String roleId,
                                 String departId) {
        // The flag becomes the string "1" or "0" the statement compares against, and the user's
        // own id is added.
        return getMenus(user, reGranting ? "1" : "0", user.getUserId());
    }

    private List getMenus(IUser user, String regranting, String userId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("roleId", user.getLastLoginRoleId());
        // A missing last-login department is sent as "*" rather than null. The class comment
        // treats that as the role in all scopes.
        param.put("departId", user.getLastLoginDepartId() == null ? "*" : user.getLastLoginDepartId());
        param.put("regranting", regranting);
        param.put("userId", userId);
        return dao.queryForList("role.getMenus", param);
    }
}
