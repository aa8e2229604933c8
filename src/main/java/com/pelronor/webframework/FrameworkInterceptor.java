package com.pelronor.webframework;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.pelronor.webframework.security.LoginAction;
import com.pelronor.webframework.session.UserSession;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

/**
 * Sends a request without a session to the login page, and answers an action's exception as
 * {"success":false,"msg":...}.
 */
public class FrameworkInterceptor extends AbstractInterceptor {

    private static final Logger LOG = Logger.getLogger(FrameworkInterceptor.class);

    public String intercept(ActionInvocation invocation) throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        if (!(invocation.getAction() instanceof LoginAction) && UserSession.getUserSession(request) == null) {
            ServletActionContext.getResponse().sendRedirect(request.getContextPath() + "/login.jsp");
            return null;
        }
        try {
            return invocation.invoke();
        } catch (Exception e) {
            LOG.warn("action failed: " + invocation.getProxy().getActionName(), e);
            BaseAction action = (BaseAction) invocation.getAction();
            action.writeFailure(e.getMessage() == null ? e.toString() : e.getMessage());
            return null;
        }
    }
}
