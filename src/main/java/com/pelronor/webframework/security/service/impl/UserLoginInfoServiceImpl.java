/*
 * Implements the login record with the inherited dao and the getSequence and getSysTimestamp
 * helpers; the session id links a login to its logout.
 */
package com.pelronor.webframework.security.service.impl;

import com.pelronor.sysframework.service.BaseService;
import com.pelronor.webframework.security.service.UserLoginInfoService;
import com.pelronor.webframework.session.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Writes a login to ad60 and moves it to the history ad61 when its session ends.
 */
public class UserLoginInfoServiceImpl extends BaseService implements UserLoginInfoService {

    public void login(UserSession session, String address) {
        Map<String, Object> row = new HashMap<String, Object>();
        // The row key comes from the SEQ_FRAMEWORK sequence, not the session id, which is why
        // removeLegacyData takes this key.
        row.put("yad608", getSequence("SEQ_FRAMEWORK"));
        row.put("yad600", session.getSessionId());
        row.put("userid", session.getUser().getUserId());
        row.put("yad601", address);
        // The time comes from the UserSession, set when LoginAction built it.
        row.put("yad602", session.getLoginTime());
        dao.insert("userLoginInfo.insert", row);
    }

    public void logout(String sessionId) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("yad600", sessionId);
        // The end time is read at logout; both statements get this same param, and the history
        // insert runs before the delete.
        param.put("yad603", getSysTimestamp());
        dao.insert("userLoginInfo.insertHistory", param);
        dao.delete("userLoginInfo.delete", param);
    }

    public void removeLegacyData(String yad608) {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("yad608", yad608);
        dao.delete("userLoginInfo.delete", param);
    }
}
