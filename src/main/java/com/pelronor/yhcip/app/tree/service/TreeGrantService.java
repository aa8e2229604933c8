/*
 * Declares one lookup that returns node maps, where the reGranting flag chooses between menus that
 * may be granted on and menus that may be used.
 */
package com.pelronor.yhcip.app.tree.service;

import com.pelronor.sysframework.organization.IUser;

import java.util.List;

/**
 * The menus a user, role or role scope may grant on (reGranting) or use, as node maps.
 */
public interface TreeGrantService {

    List getTreeNodesList(String sessionId, IUser user, String nodeId, boolean reGranting, String roleId, String departId);
}
