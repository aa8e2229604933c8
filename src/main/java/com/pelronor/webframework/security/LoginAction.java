/*
 * Struts action that checks a login name and password against the stored user and, on success,
 * starts a new session holding a UserSession, registers it and records the login.
 * FrameworkInterceptor lets this action through without a session. logout only invalidates the
 * session, and SessionListener then unregisters it and closes the login record.
 */
package com.pelronor.webframework.security;

import com.pelronor.sysframework.organization.IOrganizationService;
import com.pelronor.sysframework.util.Md5PasswordEncrypter;
import com.pelronor.webframework.BaseAction;
import com.pelronor.webframework.security.service.UserLoginInfoService;
import com.pelronor.webframework.session.SessionManager;
import com.pelronor.webframework.session.UserSession;
import com.pelronor.yhcip.app.organization.domain.User;

import javax.servlet.http.HttpSession;

/**
 * Logs a user in with login name and password, and out.
 */
public class LoginAction extends BaseAction {

    @Override
    public String execute() throws Exception {
        String loginId = getDto().getAsString("loginId");
        String password = getDto().getAsString("password");
        IOrganizationService organizationService = (IOrganizationService) getService("organization4FrameworkService");
        // A missing login name skips the lookup and fails like an unknown user, so one message
        // covers a bad name, a missing password and a wrong password.
        User user = loginId == null ? null : (User) organizationService.getUserByLoginId(loginId);
        if (user == null || password == null
                || !new Md5PasswordEncrypter().encryptPassword(password).equals(user.getPassword())) {
            setMsg("登录名或密码错误");
            return INPUT;
        }
        // The lock is checked only after the password matched; only the value "1" counts as
        // locked.
        if ("1".equals(user.getIsLock())) {
            setMsg("该用户已被锁定");
            return INPUT;
        }
        // Dropping the old session gives the user a new session id at login, and its invalidation
        // fires SessionListener for a login it may still hold.
        HttpSession old = request.getSession(false);
        if (old != null) {
            old.invalidate();
        }
        HttpSession session = request.getSession(true);
        UserSession userSession = new UserSession(user, session.getId());
        // This attribute is what UserSession.getUserSession, the interceptor and SessionListener
        // look for.
        session.setAttribute(UserSession.KEY, userSession);
        ((SessionManager) getService("sessionRegistry")).register(userSession);
        ((UserLoginInfoService) getService("userLoginInfoService")).login(userSession, request.getRemoteAddr());
        return SUCCESS;
    }

    public String logout() {
        // Without a session there is nothing to end; SUCCESS is returned either way.
        HttpSession session = request.getSession(false);
        if (session != null) {
            session.invalidate();
        }
        return SUCCESS;
    }
}
