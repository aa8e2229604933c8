/*
 * Struts result that hands the action's getResultMap to writeJsonToClient; the action must be a
 * BaseAction, or a ClassCastException follows.
 */
package com.pelronor.webframework;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.Result;

/**
 * The result "tojson": writes the action's answer as JSON.
 */
public class JsonResult implements Result {

    public void execute(ActionInvocation invocation) throws Exception {
        BaseAction action = (BaseAction) invocation.getAction();
        action.writeJsonToClient(action.getResultMap());
    }
}
