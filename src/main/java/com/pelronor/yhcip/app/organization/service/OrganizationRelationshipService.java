/*
 * Covers which users hold which role scope, and the ending of consignations;
 * OrganizationRelationshipServiceImpl backs each call with dao statements.
 */
package com.pelronor.yhcip.app.organization.service;

import com.pelronor.yhcip.app.organization.domain.ConsignationRole;

import java.util.List;

/**
 * Who holds which role scope, and consignations.
 */
public interface OrganizationRelationshipService {

    /** The user's role scopes, as RoleScope. */
    List getRoleScopes(String userId);

    /** The users of a role scope. */
    List getUsers(String roleId, String departId);

    /**
     * Removes a consignation's menu rows and then the consignation itself.
     */
    void deconsign(ConsignationRole consignationRole);
}
