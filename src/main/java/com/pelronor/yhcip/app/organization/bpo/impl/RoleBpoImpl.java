/*
 * Serves the role screens: it reads and writes roles, the scopes that place a role in a
 * department, the users who hold a scope, the menu grants of a role or a user, and consignations,
 * each through a named dao statement. Request data arrives in a ParamDTO whose lists hold BaseDTO
 * rows, and every loop casts each row and reads it by key. The private helper scope builds the
 * roleId/departId map that most statements share, and callers add userId, menuId or regranting to
 * it. removeScopes fixes the delete order of grants, then scope users, then scopes. Query methods
 * wrap their list in a one-key map under the name the screen reads.
 */
package com.pelronor.yhcip.app.organization.bpo.impl;

import com.pelronor.sysframework.dto.BaseDTO;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.sysframework.util.ValidateUtil;
import com.pelronor.yhcip.app.organization.bpo.RoleBpo;
import com.pelronor.yhcip.app.organization.domain.Role;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Roles, role scopes, their users, their grants (org_acl: a role in all scopes has departId '*', a
 * user's nature is role 'U' followed by his id) and consignations. Tree rows come as Keys with "id".
 */
public class RoleBpoImpl extends BaseService implements RoleBpo {

    public Map getRoles(ParamDTO dto) {
        return answer("roleList", dao.queryForList("role.getRoles", dto));
    }

    public Map getRole(ParamDTO dto) {
        // Returns an empty map when no role matches, so the caller always gets a map and never
        // null.
        Role role = (Role) dao.queryForObject("role.getRole", dto.getAsString("roleId"));
        return role == null ? new HashMap() : role.toMap();
    }

    public void createRole(ParamDTO dto) {
        insertRole(dto);
    }

    private String insertRole(ParamDTO dto) {
        // Copies the request fields, so the generated id and the creator can be added without
        // changing dto; the new roleId is then read back from this copy and returned.
        Map<String, Object> param = new HashMap<String, Object>(dto);
        param.put("roleId", getSequence("SEQ_FRAMEWORK"));
        param.put("createUser", dto.getUserInfo().getUserId());
        dao.insert("role.insert", param);
        return (String) param.get("roleId");
    }

    public void updateRole(ParamDTO dto) {
        dao.update("role.update", dto);
    }

    public void removeRole(ParamDTO dto) {
        // For each selected role, its scopes in every department go first (departId null), then
        // the role row itself.
        for (Object row : (List) dto.get("selected")) {
            String roleId = ((BaseDTO) row).getAsString("roleId");
            removeScopes(roleId, null);
            dao.delete("role.delete", roleId);
        }
    }

    /** Removes the role scopes of a role (in one department, or in all) with their users and grants. */
    private void removeScopes(String roleId, String departId) {
        // All three deletes use the same roleId/departId map, in a fixed order: grants, then scope
        // users, then the scopes.
        Map<String, String> param = scope(roleId, departId);
        dao.delete("role.deleteAcl", param);
        dao.delete("role.deleteUserScopes", param);
        dao.delete("role.deleteScopes", param);
    }

    public void saveRoleScope(ParamDTO dto) {
        String roleId = dto.getAsString("roleId");
        // departAdded and departDeled hold department tree rows, so the department id is read from
        // "id". Additions run before removals, so a department in both lists ends without the
        // scope.
        for (Object row : (List) dto.get("departAdded")) {
            dao.insert("role.addScope", scope(roleId, ((BaseDTO) row).getAsString("id")));
        }
        for (Object row : (List) dto.get("departDeled")) {
            removeScopes(roleId, ((BaseDTO) row).getAsString("id"));
        }
    }

    public Map getDepartRoles(ParamDTO dto) {
        return answer("rolesList", dao.queryForList("role.getDepartRoles", dto.getAsString("departId")));
    }

    public void createRoleAndRoleScope(ParamDTO dto) {
        // insertRole returns the generated roleId, so the new role gets its first scope, in dto's
        // departId, within the same call.
        dao.insert("role.addScope", scope(insertRole(dto), dto.getAsString("departId")));
    }

    public void removeRoleScope(ParamDTO dto) {
        for (Object row : (List) dto.get("selectedRoles")) {
            String departId = ((BaseDTO) row).getAsString("departId");
            // A row without its own departId falls back to the request's departId; for example, a
            // row {roleId: 7} with request departId 0101 removes scope (7, 0101).
            removeScopes(((BaseDTO) row).getAsString("roleId"), departId == null ? dto.getAsString("departId") : departId);
        }
    }

    public Map queryUsersForSelect(ParamDTO dto) {
        return answer("list", dao.queryForList("user.getUsersForSelect", dto));
    }

    public void saveAddRoleScopeUsers(ParamDTO dto) {
        scopeUsers(dto, "selectedUsers", "user.addRoleScope");
    }

    public void saveDelRoleScopeUsers(ParamDTO dto) {
        scopeUsers(dto, "unselectedUsers", "user.delRoleScope");
    }

    /**
     * Runs statement once for each row of the named list, with the request's roleId and departId
     * and the row's userId; both the add and the delete go through dao.update.
     */
    private void scopeUsers(ParamDTO dto, String list, String statement) {
        for (Object row : (List) dto.get(list)) {
            Map<String, String> param = scope(dto.getAsString("roleId"), dto.getAsString("departId"));
            param.put("userId", ((BaseDTO) row).getAsString("userId"));
            dao.update(statement, param);
        }
    }

    public void saveRoleAclOperate(ParamDTO dto) {
        // Grants that hold for the role in every department use departId "*" and regranting "0".
        grants(dto, dto.getAsString("roleId"), "*", "roleAclOperateAdded", "roleAclOperateDeled", "0");
    }

    public void saveRoleScopeAclOperate(ParamDTO dto) {
        grants(dto, dto.getAsString("roleId"), dto.getAsString("departId"), "addList", "delList", "0");
    }

    /**
     * The plain grants of addList/delList are saved first, then those of addList2/delList2 with
     * regranting "1".
     */
    public void saveRoleScopeAclGranting(ParamDTO dto) {
        saveRoleScopeAclOperate(dto);
        grants(dto, dto.getAsString("roleId"), dto.getAsString("departId"), "addList2", "delList2", "1");
    }

    public void saveUserAclOperate(ParamDTO dto) {
        // A user's own grants go under role "U" followed by his id, in "*"; for example, user 42
        // becomes role U42.
        grants(dto, "U" + dto.getAsString("userId"), "*", "addList", "delList", "0");
    }

    public void saveUserAclGranting(ParamDTO dto) {
        saveUserAclOperate(dto);
        grants(dto, "U" + dto.getAsString("userId"), "*", "addList2", "delList2", "1");
    }

    /** Adds the grants of the menus of list add and removes those of list del. */
    private void grants(ParamDTO dto, String roleId, String departId, String add, String del, String regranting) {
        // One map serves every row: menuId is overwritten each time, while roleId, departId and
        // regranting stay the same. Adds run before deletes, so a menu in both lists has its add
        // and then its delete run.
        Map<String, String> param = scope(roleId, departId);
        param.put("regranting", regranting);
        for (Object row : (List) dto.get(add)) {
            param.put("menuId", ((BaseDTO) row).getAsString("id"));
            dao.insert("role.addAcl", param);
        }
        for (Object row : (List) dto.get(del)) {
            param.put("menuId", ((BaseDTO) row).getAsString("id"));
            dao.delete("role.delAcl", param);
        }
    }

    /** Gives user "userId" the checked menus of "consignedList" from "startTime" to "endTime". */
    public void saveConsignedPermission(ParamDTO dto) {
        // With no consignationRoleId, a new id comes from SEQ_FRAMEWORK. With one, its old menu
        // rows are deleted first, so only the menus checked now remain under that id.
        String id = dto.getAsString("consignationRoleId");
        if (ValidateUtil.isEmpty(id)) {
            id = getSequence("SEQ_FRAMEWORK");
        } else {
            dao.delete("role.deleteConsignMenus", id);
        }
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("consignationRoleId", id);
        // The giver is the logged-in user, and the receiver is dto's userId.
        param.put("fromUserId", dto.getUserInfo().getUserId());
        param.put("toUserId", dto.getAsString("userId"));
        param.put("startTime", dto.getAsString("startTime"));
        param.put("endTime", dto.getAsString("endTime"));
        dao.insert("role.addConsign", param);
        for (Object row : (List) dto.get("consignedList")) {
            // A row is skipped only when "checked" is exactly "false"; a missing or any other
            // value counts as checked.
            if (!"false".equals(((BaseDTO) row).getAsString("checked"))) {
                param.put("menuId", ((BaseDTO) row).getAsString("id"));
                dao.insert("role.addConsignMenu", param);
            }
        }
    }

    /**
     * Builds the mutable String map the scope statements take; a null departId goes in as null.
     */
    private static Map<String, String> scope(String roleId, String departId) {
        Map<String, String> param = new HashMap<String, String>();
        param.put("roleId", roleId);
        param.put("departId", departId);
        return param;
    }

    /**
     * Wraps one list under the key the screen reads.
     */
    private static Map answer(String key, List list) {
        Map<String, Object> answer = new HashMap<String, Object>();
        answer.put(key, list);
        return answer;
    }
}
