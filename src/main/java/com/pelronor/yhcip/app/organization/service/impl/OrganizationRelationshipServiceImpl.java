/*
 * Backs OrganizationRelationshipService with dao statements: the role scopes of a user, the users
 * of a role scope, and the removal of a consignation.
 */
package com.pelronor.yhcip.app.organization.service.impl;

import com.pelronor.sysframework.service.BaseService;
import com.pelronor.yhcip.app.organization.domain.ConsignationRole;
import com.pelronor.yhcip.app.organization.service.OrganizationRelationshipService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Who holds which role scope, and the end of consignations.
 */
public class OrganizationRelationshipServiceImpl extends BaseService implements OrganizationRelationshipService {

    public List getRoleScopes(String userId) {
        // The same statement that OrganizationServiceImpl.getUserByLoginId uses to choose the
        // login scope.
        return dao.queryForList("organization.getRoleScopes", userId);
    }

    public List getUsers(String roleId, String departId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("roleId", roleId);
        param.put("departId", departId);
        return dao.queryForList("user.getScopeUsers", param);
    }

    public void deconsign(ConsignationRole consignationRole) {
        // A null consignation is ignored, so the result of a lookup that found nothing can be
        // passed straight in. The menu rows are deleted before the consignation row.
        if (consignationRole != null) {
            dao.delete("role.deleteConsignMenus", consignationRole.getConsignationRoleId());
            dao.delete("role.deleteConsign", consignationRole.getConsignationRoleId());
        }
    }
}
