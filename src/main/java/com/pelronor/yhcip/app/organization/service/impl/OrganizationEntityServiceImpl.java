/*
 * Answers OrganizationEntityService with one dao statement per read, passing either a bare id or a
 * small map as the parameter. Locking writes isLock "1" or "0" for a whole list of ids in one
 * update. getUserNature builds its scope in memory instead of reading it, and getSysStrDate
 * formats the time that BaseService.getSysTimestamp gives.
 */
package com.pelronor.yhcip.app.organization.service.impl;

import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.yhcip.app.organization.domain.ConsignationRole;
import com.pelronor.yhcip.app.organization.domain.Department;
import com.pelronor.yhcip.app.organization.domain.Role;
import com.pelronor.yhcip.app.organization.domain.RoleScope;
import com.pelronor.yhcip.app.organization.domain.User;
import com.pelronor.yhcip.app.organization.service.OrganizationEntityService;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads departments, users, roles and role scopes, and locks users.
 */
public class OrganizationEntityServiceImpl extends BaseService implements OrganizationEntityService {

    public Department getDepart(String departId) {
        return (Department) dao.queryForObject("department.getDepart", departId);
    }

    public List getChildDeparts(Map param) {
        return dao.queryForList("department.getChildDeparts", param);
    }

    /**
     * Only the role's id is passed to the query.
     */
    public List getDeparts(Role role) {
        return dao.queryForList("department.getDepartsOfRole", role.getRoleId());
    }

    public User getUser(String userId) {
        return (User) dao.queryForObject("user.getUser", userId);
    }

    public List getUsers(ParamDTO dto) {
        return dao.queryForList("user.queryUsers", dto);
    }

    public void lock(List userIds, String operatorUserId) {
        setLock(userIds, "1");
    }

    public void freeLock(List userIds, String operatorUserId) {
        setLock(userIds, "0");
    }

    /**
     * The whole list goes into one statement under "userIds", so locking 3 users is a single
     * update, not 3.
     */
    private void setLock(List userIds, String isLock) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userIds", userIds);
        param.put("isLock", isLock);
        dao.update("user.setLock", param);
    }

    public Role getRole(String roleId) {
        return (Role) dao.queryForObject("role.getRole", roleId);
    }

    public RoleScope getRoleScope(String roleId, String departId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("roleId", roleId);
        param.put("departId", departId);
        return (RoleScope) dao.queryForObject("role.getRoleScope", param);
    }

    public List getRoleScopeInfos(String departId) {
        return dao.queryForList("role.getRoleScopeInfos", departId);
    }

    /** The nature of a user: role 'U' followed by his id, in all scopes ('*'). */
    public RoleScope getUserNature(String userId) {
        // Returns null for an unknown user. Otherwise the nature is built rather than read, so it
        // exists even when no grants are stored; for example, user 42 gets roleId U42 and departId
        // "*", the keys RoleBpoImpl.saveUserAclOperate writes his grants under.
        if (getUser(userId) == null) {
            return null;
        }
        RoleScope nature = new RoleScope();
        nature.setRoleId("U" + userId);
        nature.setDepartId("*");
        return nature;
    }

    public ConsignationRole getConsignationRole(String consignationRoleId) {
        return (ConsignationRole) dao.queryForObject("role.getConsign", consignationRoleId);
    }

    public String getSysStrDate() {
        // A new SimpleDateFormat is made on each call, because that class is not thread-safe and
        // one shared instance would need locking; the pattern gives a four-digit year and a
        // two-digit month and day.
        return new SimpleDateFormat("yyyy-MM-dd").format(getSysTimestamp());
    }
}
