/*
 * Declares a single lookup that returns a tree as a list of node maps for a user and the given
 * node, role and department.
 */
package com.pelronor.yhcip.app.tree.service;

import com.pelronor.sysframework.organization.IUser;

import java.util.List;

/**
 * A tree as a list of node maps (id, parentId, name, ...).
 */
public interface TreeService {

    List getTreeNodesList(String sessionId, IUser user, String nodeId, String roleId, String departId);
}
