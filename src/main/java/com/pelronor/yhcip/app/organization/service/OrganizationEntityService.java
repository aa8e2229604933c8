/*
 * Gives read access to the organization's departments, users, roles, role scopes and
 * consignations, and also locks and unlocks users and gives today's date.
 * OrganizationEntityServiceImpl answers each call with at most one dao statement.
 */
package com.pelronor.yhcip.app.organization.service;

import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.yhcip.app.organization.domain.ConsignationRole;
import com.pelronor.yhcip.app.organization.domain.Department;
import com.pelronor.yhcip.app.organization.domain.Role;
import com.pelronor.yhcip.app.organization.domain.RoleScope;
import com.pelronor.yhcip.app.organization.domain.User;

import java.util.List;
import java.util.Map;

/**
 * Departments, users, roles and role scopes.
 */
public interface OrganizationEntityService {

    /**
     * Loads the department with this departId.
     */
    Department getDepart(String departId);

    /** The children of parentDepartId. */
    List getChildDeparts(Map param);

    /** The departments where the role has a scope. */
    List getDeparts(Role role);

    User getUser(String userId);

    /**
     * The filters come from dto, through the same statement that UserBpoImpl.queryUsers uses.
     */
    List getUsers(ParamDTO dto);

    /**
     * Locks every id in the list in one call; freeLock reverses it in the same way.
     */
    void lock(List userIds, String operatorUserId);

    void freeLock(List userIds, String operatorUserId);

    Role getRole(String roleId);

    RoleScope getRoleScope(String roleId, String departId);

    /** The role scopes of a department, as RoleScopeInfo. */
    List getRoleScopeInfos(String departId);

    /** The user's own role scope, for grants made to him alone. */
    RoleScope getUserNature(String userId);

    /**
     * Loads one consignation by the id that deconsign uses to delete it.
     */
    ConsignationRole getConsignationRole(String consignationRoleId);

    /** Today as yyyy-MM-dd. */
    String getSysStrDate();
}
