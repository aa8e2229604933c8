/*
 * Drives login, logout and the system config query through the web actions. It checks the
 * resulting UserSession, the session registry and the login tables. A locked user is inserted by
 * SQL to show that the lock alone refuses a login. No servlet container runs here, so the logout
 * test calls SessionListener.sessionDestroyed by hand on a copy of the ended session, then checks
 * that the registry shrinks and the login moves to the history table.
 */
package com.pelronor.webframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pelronor.ActionTestCase;
import com.pelronor.webframework.session.SessionListener;
import com.pelronor.webframework.session.SessionManager;
import com.pelronor.webframework.session.UserSession;

import javax.servlet.http.HttpSessionEvent;
import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

public class LoginTest extends ActionTestCase {

    @Test
    public void adminLogsInAndLandsOnTheMainPage() throws Exception {
        request.setParameter("loginId", "admin");
        request.setParameter("password", "admin");
        assertEquals("/system/indexNetAction.do", run("/login.do"));
        UserSession session = UserSession.getUserSession(request);
        // The login records the role and department used, read back from the session's user.
        assertEquals("1", session.getUser().getLastLoginRoleId());
        assertEquals("01", session.getUser().getLastLoginDepartId());
    }

    @Test
    public void wrongPasswordAndLockedUserAreRefused() throws Exception {
        login("admin", "wrong");
        // A refused login must leave no UserSession on the request.
        assertNull(UserSession.getUserSession(request));
        JdbcTemplate jdbc = new JdbcTemplate((DataSource) applicationContext.getBean("dataSource"));
        jdbc.update("INSERT INTO org_user (userid, loginid, password, name, departid, islock)"
                + " VALUES ('lockedtest', 'lockedtest', '21232f297a57a5a743894a0e4a801fc3', 'x', '01', '1')");
        request.setParameter("loginId", "lockedtest");
        request.setParameter("password", "admin");
        run("/login.do");
        assertNull(UserSession.getUserSession(request));
        // The locked-user message shows the refusal came from islock, not from the password.
        assertEquals("该用户已被锁定", findValueAfterExecute("msg"));
    }

    @Test
    public void requestWithoutSessionGoesToLogin() throws Exception {
        // Without a login, the request is sent to the login page instead of running the action.
        assertEquals("/login.jsp", run("/system/appManagerMainAction!query.do"));
    }

    @Test
    public void configValueIsAnswered() throws Exception {
        loginAsAdmin();
        request.setParameter("config", "comMenuCount");
        // With a config parameter, the action answers with that setting's value, here "12".
        assertEquals("12", run("/system/appManagerMainAction!query.do"));
    }

    @Test
    public void logoutEndsTheSessionAndItsLoginMovesToTheHistory() throws Exception {
        loginAsAdmin();
        String sessionId = request.getSession(false).getId();
        // Holds the same id and UserSession that the invalidated session had, so the listener can
        // find the login to end.
        MockHttpSession ended = new MockHttpSession(null, sessionId);
        ended.setAttribute(UserSession.KEY, UserSession.getUserSession(request));
        SessionManager registry = (SessionManager) applicationContext.getBean("sessionRegistry");
        int before = registry.getSessions().length;
        run("/logout.do");
        assertNull(request.getSession(false));
        // The mock session does not notify listeners, so the destroy event is sent here by hand.
        new SessionListener().sessionDestroyed(new HttpSessionEvent(ended));
        assertEquals(before - 1, registry.getSessions().length);
        JdbcTemplate jdbc = new JdbcTemplate((DataSource) applicationContext.getBean("dataSource"));
        // The ended login must have a history row in ad61 with yad611 set and no row left in ad60.
        assertNotNull(jdbc.queryForObject("SELECT yad611 FROM ad61 WHERE yad600 = ?", Object.class, sessionId));
        assertEquals(0, (int) jdbc.queryForObject("SELECT COUNT(*) FROM ad60 WHERE yad600 = ?", Integer.class, sessionId));
    }
}
