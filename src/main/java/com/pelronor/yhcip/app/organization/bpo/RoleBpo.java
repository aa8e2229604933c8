/*
 * Role maintenance: roles and their scopes in departments, adding and removing a scope's users,
 * and saving access grants for roles, scopes and users. Every method takes its input in a
 * ParamDTO, and the query methods answer a Map with the key their comment names.
 */
package com.pelronor.yhcip.app.organization.bpo;

import com.pelronor.sysframework.dto.ParamDTO;

import java.util.Map;

/**
 * Roles, role scopes, their users and their grants.
 */
public interface RoleBpo {

    /** The roles, under "roleList". */
    Map getRoles(ParamDTO dto);

    Map getRole(ParamDTO dto);

    void createRole(ParamDTO dto);

    void updateRole(ParamDTO dto);

    void removeRole(ParamDTO dto);

    void saveRoleScope(ParamDTO dto);

    /** The role scopes of a department, under "rolesList". */
    Map getDepartRoles(ParamDTO dto);

    void createRoleAndRoleScope(ParamDTO dto);

    void removeRoleScope(ParamDTO dto);

    /** Users to choose for a role scope, under "list". */
    Map queryUsersForSelect(ParamDTO dto);

    void saveAddRoleScopeUsers(ParamDTO dto);

    void saveDelRoleScopeUsers(ParamDTO dto);

    void saveRoleAclOperate(ParamDTO dto);

    void saveRoleScopeAclOperate(ParamDTO dto);

    void saveRoleScopeAclGranting(ParamDTO dto);

    void saveUserAclOperate(ParamDTO dto);

    void saveUserAclGranting(ParamDTO dto);

    void saveConsignedPermission(ParamDTO dto);
}
