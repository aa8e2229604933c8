/*
 * Struts2 action for a grid of logged system errors, whose execute only selects the JSP page.
 * query loads rows into the "MainGrid" list using the request DTO. delete removes each selected
 * row through the service, then reuses query to return the refreshed rows.
 */
package com.pelronor.sysapp.action;

import com.pelronor.sysapp.service.SystemErrorViewService;
import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.webframework.BaseAction;
import com.pelronor.webframework.impexp.ExpLogService;

import java.util.List;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;

@Namespace(value = "/sysapp")
@Action(value = "systemErrorViewAction", results = {@Result(name = "success", location = "/sysapp/sysapp/systemErrorView.jsp")})
public class SystemErrorViewAction extends BaseAction {

    private SystemErrorViewService systemErrorViewService= (SystemErrorViewService)getService("systemErrorViewService");
    ExpLogService service=(ExpLogService)super.getService("expLogService");

    @Override
    public String execute() throws Exception {
        return "success";
    }

    public String query() throws Exception {
        // The request DTO supplies the statement's parameters, so any filters come from it.
        List result = this.getDao().queryForList("yhcip_log_error.getList", this.getDto());
        this.setList("MainGrid", result);
        return "tojson";
    }

    public String delete() throws Exception{
       List currentItems=this.getSelected("MainGrid");
       int size=currentItems.size();
       Key key=null;
        // Each selected Key is deleted in its own service call; an empty selection deletes
        // nothing.
        for(int i=0;i<size;i++){
            key=(Key)currentItems.get(i);
            systemErrorViewService.delete(key);
        }
        this.setMsg("删除成功！");
        // Ending with query() reloads the grid and answers "tojson", so the client sees the list
        // after deletion.
        return query();

    }
}
