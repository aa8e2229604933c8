/*
 * Serializable holder kept in the HTTP session under KEY; its presence marks a request as logged
 * in for FrameworkInterceptor and SessionListener, and it carries the user, session id, login time
 * and current menu.
 */
package com.pelronor.webframework.session;

import com.pelronor.sysframework.organization.IUser;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * A logged-in user's session: the user, the session id, and the menu he opened last.
 */
public class UserSession implements Serializable {

    public static final String KEY = "userSession";

    private final IUser user;
    private final String sessionId;
    /**
     * Taken when LoginAction builds the object, which is also the time the login row stores.
     */
    private final Timestamp loginTime = new Timestamp(System.currentTimeMillis());
    private Business currentBusiness;

    public UserSession(IUser user, String sessionId) {
        this.user = user;
        this.sessionId = sessionId;
    }

    public static UserSession getUserSession(HttpServletRequest request) {
        // getSession(false) never creates a session, so asking about a request without one has no
        // side effect.
        HttpSession session = request.getSession(false);
        return session == null ? null : (UserSession) session.getAttribute(KEY);
    }

    public IUser getUser() {
        return user;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Timestamp getLoginTime() {
        return loginTime;
    }

    /** The menu the user opened last. */
    public Business getCurrentBusiness() {
        return currentBusiness;
    }

    /**
     * Each request with _menuId replaces the business with a new one that keeps only the id.
     */
    public void setCurrentBusiness(String menuId) {
        this.currentBusiness = new Business(menuId);
    }

    /** A menu the user works in, by its id. */
    public static class Business implements Serializable {

        private final String id;

        public Business(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
