/*
 * Looks up the system configuration entry named by the request's "config" parameter and writes its
 * value straight back to the client as JSON, returning no result name.
 */
package com.pelronor.sysapp.action;

import com.pelronor.sysframework.service.AppManager;
import com.pelronor.webframework.BaseAction;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;

@Namespace(value = "/system")
@Action(value = "appManagerMainAction")
public class AppManagerMainAction extends BaseAction {

    public String query() throws Exception {
        writeJsonToClient(AppManager.getSysConfig(getDto().getAsString("config")));
        return null;
    }
}
