/*
 * Struts 2 interceptor around every action, whose steps run in a fixed order. The session check
 * comes first and stops the request before the action runs. Then _menuId updates the current
 * business, so the log rows of this same request already carry the new menu. The action runs; an
 * exception is logged, stored by writeLog and answered as JSON. Last, every request that reached
 * the action gets an operation log row. Both log rows go through the bean named dao.
 */
package com.pelronor.webframework;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.pelronor.sysframework.persistence.Dao;
import com.pelronor.sysframework.service.ServiceLocator;
import com.pelronor.webframework.security.LoginAction;
import com.pelronor.webframework.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.apache.struts2.ServletActionContext;

/**
 * Sends a request without a session to the login page, and answers an action's exception as
 * {"success":false,"msg":...}. The request parameter "_menuId", which a menu link carries, makes
 * that menu the user's current business. Each handled request goes to the operation log
 * (ta_operation_log), each exception of an action to the system error log (yhcip_log_error).
 */
public class FrameworkInterceptor extends AbstractInterceptor {

    private static final Logger LOG = Logger.getLogger(FrameworkInterceptor.class);

    public String intercept(ActionInvocation invocation) throws Exception {
        HttpServletRequest request = ServletActionContext.getRequest();
        // LoginAction is the only action let through without a UserSession; for the others the
        // action is not invoked.
        if (!(invocation.getAction() instanceof LoginAction) && UserSession.getUserSession(request) == null) {
            ServletActionContext.getResponse().sendRedirect(request.getContextPath() + "/login.jsp");
            return null;
        }
        UserSession userSession = UserSession.getUserSession(request);
        if (userSession != null && request.getParameter("_menuId") != null) {
            userSession.setCurrentBusiness(request.getParameter("_menuId"));
        }
        String result = null;
        try {
            result = invocation.invoke();
        } catch (Exception e) {
            // The action name in the warning helps find the request, and the error row stores only
            // e.toString(), not the stack.
            LOG.warn("action failed: " + invocation.getProxy().getActionName(), e);
            writeLog("yhcip_log_error.insert", invocation, e.toString());
            BaseAction action = (BaseAction) invocation.getAction();
            // The failure goes straight to the response and result stays null, so the interceptor
            // returns null after an exception; the action must be a BaseAction, or a
            // ClassCastException follows.
            action.writeFailure(e.getMessage() == null ? e.toString() : e.getMessage());
        }
        // Runs after a success and after a handled exception alike, so a failed request gets both
        // an error row and an operation row.
        writeLog("security.insertOperationLog", invocation, null);
        return result;
    }

    private void writeLog(String statementId, ActionInvocation invocation, String msg) {
        HttpServletRequest request = ServletActionContext.getRequest();
        UserSession userSession = UserSession.getUserSession(request);
        String method = invocation.getProxy().getMethod();
        String namespace = invocation.getProxy().getNamespace();
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("userid", userSession == null ? null : userSession.getUser().getUserId());
        row.put("menuid", userSession == null || userSession.getCurrentBusiness() == null
                ? null : userSession.getCurrentBusiness().getId());
        // Namespace /org, action user and method save give /org/user!save; the method execute adds
        // no suffix, and namespace "/" gives /user.
        row.put("actionname", (namespace.endsWith("/") ? namespace : namespace + "/") + invocation.getProxy().getActionName()
                + ("execute".equals(method) ? "" : "!" + method));
        row.put("ip", request.getRemoteAddr());
        row.put("msg", msg);
        ((Dao) ServiceLocator.getService("dao")).insert(statementId, row);
    }
}
