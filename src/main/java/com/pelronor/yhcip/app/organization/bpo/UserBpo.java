/*
 * User maintenance: listing, creating, editing and removing users, resetting passwords, moving a
 * user to another department and linking users to role scopes, all with input in a ParamDTO.
 */
package com.pelronor.yhcip.app.organization.bpo;

import com.pelronor.sysframework.dto.DTO;
import com.pelronor.sysframework.dto.ParamDTO;

import java.util.Map;

/**
 * User maintenance.
 */
public interface UserBpo {

    /** The users of a department, under "UsersPageData". */
    DTO queryUsers(ParamDTO dto);

    /** Answers the new "userId". */
    Map createUser(ParamDTO dto);

    void updateUser(ParamDTO dto);

    void removeUser(ParamDTO dto);

    void resetPassword(ParamDTO dto);

    void changeDepartId(ParamDTO dto);

    /** The user of login name yae041, under "user". */
    DTO getUserByLoginId(ParamDTO dto);

    void addUserRoleScope(ParamDTO dto);

    void delUserRoleScope(ParamDTO dto);
}
