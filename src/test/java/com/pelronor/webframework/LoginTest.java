package com.pelronor.webframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pelronor.ActionTestCase;
import com.pelronor.webframework.session.UserSession;

import org.junit.Test;

public class LoginTest extends ActionTestCase {

    @Test
    public void adminLogsInAndLandsOnTheMainPage() throws Exception {
        request.setParameter("loginId", "admin");
        request.setParameter("password", "admin");
        assertEquals("/system/indexNetAction.do", run("/login.do"));
        UserSession session = UserSession.getUserSession(request);
        assertEquals("1", session.getUser().getLastLoginRoleId());
        assertEquals("01", session.getUser().getLastLoginDepartId());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        request.setParameter("loginId", "admin");
        request.setParameter("password", "wrong");
        executeAction("/login.do");
        assertNull(UserSession.getUserSession(request));
        assertNotNull(findValueAfterExecute("msg"));
    }

    @Test
    public void requestWithoutSessionGoesToLogin() throws Exception {
        assertEquals("/login.jsp", run("/system/appManagerMainAction!query.do"));
    }

    @Test
    public void configValueIsAnswered() throws Exception {
        loginAsAdmin();
        request.setParameter("config", "comMenuCount");
        assertEquals("12", executeAction("/system/appManagerMainAction!query.do"));
    }
}
