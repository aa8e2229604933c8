/*
 * Records a session's login in ad60 and moves it to ad61; LoginAction calls login after a
 * successful login, and SessionListener calls logout when the session ends.
 */
package com.pelronor.webframework.security.service;

import com.pelronor.webframework.session.UserSession;

/**
 * The login info (ad60) of the live sessions and the login history (ad61).
 */
public interface UserLoginInfoService {

    void login(UserSession session, String address);

    /** Moves the login of the session to the history, with its duration. */
    void logout(String sessionId);

    /** Drops a login whose session is gone. */
    void removeLegacyData(String yad608);
}
