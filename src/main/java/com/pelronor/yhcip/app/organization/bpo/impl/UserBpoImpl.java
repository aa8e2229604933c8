/*
 * Serves the user screens: it lists, creates, updates and removes users, resets passwords, moves
 * users between departments and adds or removes their role scopes, each through a named dao
 * statement. Bulk operations turn the "selectedUsers" rows into ids with userIds, and set runs one
 * statement per id. Passwords are stored only after passing through Md5PasswordEncrypter.
 */
package com.pelronor.yhcip.app.organization.bpo.impl;

import com.pelronor.sysframework.dto.BaseDTO;
import com.pelronor.sysframework.dto.DTO;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.exception.AppException;
import com.pelronor.sysframework.service.BaseService;
import com.pelronor.sysframework.util.Md5PasswordEncrypter;
import com.pelronor.sysframework.util.ValidateUtil;
import com.pelronor.yhcip.app.organization.bpo.UserBpo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * User maintenance; the selected users of a grid come as rows with "userId".
 */
public class UserBpoImpl extends BaseService implements UserBpo {

    public DTO queryUsers(ParamDTO dto) {
        BaseDTO result = new BaseDTO();
        result.put("UsersPageData", dao.queryForList("user.queryUsers", dto));
        return result;
    }

    public Map createUser(ParamDTO dto) {
        // The login name must be unique: if a user already has it, AppException is thrown before
        // any id is taken.
        if (dao.queryForObject("organization.getUserByLoginId", dto.getAsString("loginId")) != null) {
            throw new AppException("登录名已存在");
        }
        Map<String, Object> param = new HashMap<String, Object>(dto);
        // The id comes from sequence SEQ_FRAMEWORK, the password is encrypted, and the creator is
        // the logged-in user; only the new userId is returned.
        param.put("userId", getSequence("SEQ_FRAMEWORK"));
        param.put("password", new Md5PasswordEncrypter().encryptPassword(dto.getAsString("password")));
        param.put("createUser", dto.getUserInfo().getUserId());
        dao.insert("user.insert", param);
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("userId", param.get("userId"));
        return result;
    }

    public void updateUser(ParamDTO dto) {
        dao.update("user.update", dto);
    }

    public void removeUser(ParamDTO dto) {
        for (String userId : userIds(dto)) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("userId", userId);
            // For each user, his role scope memberships go first (the map holds only userId at
            // this point), then the grants of his nature role "U" plus his id, then the user row;
            // for example, user 42 loses the grants of role U42.
            dao.delete("user.delRoleScope", param);
            param.put("roleId", "U" + userId);
            dao.delete("role.deleteAcl", param);
            dao.delete("user.delete", userId);
        }
    }

    /** The selected users get the password "newPass". */
    public void resetPassword(ParamDTO dto) {
        String newPass = dto.getAsString("newPass");
        // An empty new password is rejected before any user is changed.
        if (ValidateUtil.isEmpty(newPass)) {
            throw new AppException("新密码不能为空");
        }
        set("user.setPassword", "password", new Md5PasswordEncrypter().encryptPassword(newPass), userIds(dto));
    }

    /** The selected users move to the department "departId". */
    public void changeDepartId(ParamDTO dto) {
        set("user.setDepart", "departId", dto.getAsString("departId"), userIds(dto));
    }

    /**
     * Runs statement once per id, with a map that holds userId and one column value, for example
     * name "departId" and value "0101".
     */
    private void set(String statement, String name, String value, List<String> userIds) {
        for (String userId : userIds) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("userId", userId);
            param.put(name, value);
            dao.update(statement, param);
        }
    }

    /**
     * Collects the userId of each "selectedUsers" row, in row order.
     */
    private static List<String> userIds(ParamDTO dto) {
        List<String> ids = new java.util.ArrayList<String>();
        for (Object row : (List) dto.get("selectedUsers")) {
            ids.add(((BaseDTO) row).getAsString("userId"));
        }
        return ids;
    }

    public DTO getUserByLoginId(ParamDTO dto) {
        BaseDTO result = new BaseDTO();
        // The login name arrives under the key "yae041" and the user found is returned under
        // "user".
        result.put("user", dao.queryForObject("organization.getUserByLoginId", dto.getAsString("yae041")));
        return result;
    }

    public void addUserRoleScope(ParamDTO dto) {
        roleScopes(dto, "addRoleScopes", "user.addRoleScope");
    }

    public void delUserRoleScope(ParamDTO dto) {
        roleScopes(dto, "delRoleScopes", "user.delRoleScope");
    }

    /** Runs the statement for each role scope row of the list, for the user "userId2". */
    private void roleScopes(ParamDTO dto, String list, String statement) {
        // The user always comes from "userId2", while roleId and departId come from each row.
        for (Object row : (List) dto.get(list)) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("userId", dto.getAsString("userId2"));
            param.put("roleId", ((BaseDTO) row).getAsString("roleId"));
            param.put("departId", ((BaseDTO) row).getAsString("departId"));
            dao.update(statement, param);
        }
    }
}
