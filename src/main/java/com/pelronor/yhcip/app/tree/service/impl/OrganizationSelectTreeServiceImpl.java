/*
 * Returns the department tree from department.getTree, rooted at one department id taken from the
 * user. All other arguments are ignored.
 */
package com.pelronor.yhcip.app.tree.service.impl;

import com.pelronor.sysframework.organization.IUser;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.yhcip.app.tree.service.TreeService;

import java.util.List;

/**
 * The departments a user may see: the one he logged in with and those under it, as nodes id, parentId, name.
 */
public class OrganizationSelectTreeServiceImpl extends BaseService implements TreeService {

    public List getTreeNodesList(String sessionId, IUser user, String nodeId, String roleId, String departId) {
        // The last-login department wins, and the user's own department is used only when none was
        // recorded.
        String root = user.getLastLoginDepartId() == null ? user.getDepartId() : user.getLastLoginDepartId();
        return dao.queryForList("department.getTree", root);
    }
}
