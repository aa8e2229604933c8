/*
 * Servlet session listener: when the container destroys a session that holds a UserSession, it
 * removes the session from the registry and closes its login record.
 */
package com.pelronor.webframework.session;

import com.pelronor.sysframework.service.ServiceLocator;
import com.pelronor.webframework.security.service.UserLoginInfoService;

import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * A session that ends (logout or time-out) leaves the registry, and its login moves to the history.
 */
public class SessionListener implements HttpSessionListener {

    public void sessionCreated(HttpSessionEvent event) {
    }

    public void sessionDestroyed(HttpSessionEvent event) {
        // Sessions with no logged-in user are ignored, so a session that never completed a login
        // leaves no record to close.
        if (event.getSession().getAttribute(UserSession.KEY) != null) {
            String sessionId = event.getSession().getId();
            ((SessionManager) ServiceLocator.getService("sessionRegistry")).unregister(sessionId);
            ((UserLoginInfoService) ServiceLocator.getService("userLoginInfoService")).logout(sessionId);
        }
    }
}
