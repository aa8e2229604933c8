/*
 * In-memory registry of the live UserSessions, filled by LoginAction and emptied by
 * SessionListener; the ConcurrentHashMap lets requests and session events change it at the same
 * time.
 */
package com.pelronor.webframework.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sessions of the logged-in users, by session id.
 */
public class SessionManager {

    private final Map<String, UserSession> sessions = new ConcurrentHashMap<String, UserSession>();

    public void register(UserSession session) {
        sessions.put(session.getSessionId(), session);
    }

    public void unregister(String sessionId) {
        sessions.remove(sessionId);
    }

    public UserSession[] getSessions() {
        // Returns a snapshot array; later logins and logouts do not change it.
        return sessions.values().toArray(new UserSession[0]);
    }
}
