/*
 * Manages stored page snapshots through HandleOldDataManagerService, each holding a JSON
 * description of field values and grid data (jbdata, UTF-8) and the page HTML (jspcontext,
 * gb2312). save captures both from the "_dataFields_" and "_jspContext_" request values.
 * doExecutePage replays a snapshot by writing the saved HTML followed by a script that restores
 * the values and grid rows and disables the page. query, update, delete and tomodify are grid
 * maintenance over the same service.
 */
package com.pelronor.sysapp.action;

import com.pelronor.sysapp.domain.HandleOldDataDomain;
import com.pelronor.sysapp.service.HandleOldDataManagerService;
import com.pelronor.sysframework.app.domain.Key;
import com.pelronor.sysframework.app.domain.jsonmodel.Fields;
import com.pelronor.sysframework.app.domain.jsonmodel.HandleBean;
import com.pelronor.sysframework.app.domain.jsonmodel.Lists;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.util.json.JSonFactory;
import com.pelronor.webframework.BaseAction;
import com.pelronor.webframework.session.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.web.util.JavaScriptUtils;

@Namespace(value = "/system")
@Action(value = "handleOldDataManagerAction",
		results = {@Result(name = "success", location = "/sysapp/log/HandleOldDataManager.jsp")}
)
public class HandleOldDataManagerAction extends BaseAction {

    private HandleOldDataManagerService handleOldDataManagerService
            = (HandleOldDataManagerService) super.getService("handleOldDataManagerService");


    public static final String DISABLED = "disabled";
    public static final String READONLY = "readonly";
    public static final String DISPLAY = "display";

    @Override
    public String execute() throws Exception {
        return SUCCESS;
    }


    public String doExecutePage() throws Exception {
        HandleOldDataDomain domain = handleOldDataManagerService.get(getDto());
        // jbdata is decoded as UTF-8, the charset save uses to encode "_dataFields_".
        HandleBean javaBean = (HandleBean) JSonFactory.json2bean(new String(domain.getJbdata(), "UTF-8"), HandleBean.class);

        Map pageInfo = new HashMap();
        Fields fields[] = javaBean.getFields();
        for (int i = 0; i < fields.length; i++) {
            // Fields with an empty id are skipped, so only named fields feed the Base.setValue
            // call written below.
            if (!"".equals(fields[i].getId())) {
                pageInfo.put(fields[i].getId(), fields[i].getValue());
            }
        }

        Lists[] lists = javaBean.getLists();
        StringBuffer sb = new StringBuffer();
        // For each grid, two statements are emitted: Base._setGridData loads all rows, then
        // setCheckedRows marks the selected ones. Ids and selections are escaped as JavaScript
        // string literals, while row data goes in as script with "</" turned into "<\/" so it
        // cannot close the surrounding script tag.
        for (int i = 0; i < lists.length; i++) {
            sb.append("Base._setGridData('");
            sb.append(JavaScriptUtils.javaScriptEscape(String.valueOf(lists[i].getId())));
            sb.append("',");
            sb.append(String.valueOf(lists[i].getAllData()).replace("</", "<\\/"));
            sb.append(");\n");
            sb.append("Base.getObj('");
            sb.append(JavaScriptUtils.javaScriptEscape(String.valueOf(lists[i].getId())));
            sb.append("').setCheckedRows('");
            sb.append(JavaScriptUtils.javaScriptEscape(String.valueOf(lists[i].getSelData())));
            sb.append("');\n");
        }

        HttpServletResponse resp = ServletActionContext.getResponse();
        resp.setContentType("text/html; charset=utf-8");
        ServletOutputStream os = resp.getOutputStream();
        // save stored the HTML as gb2312 bytes, so it is decoded with that charset and re-encoded
        // as UTF-8 to match the content type set above.
        String subStr = new String(domain.getJspcontext(), "gb2312");
        byte[] utf8Bytes = subStr.getBytes("utf-8");
        os.write(utf8Bytes);
        // On document ready the script rebuilds tabs and grids from the HTML, sets the saved field
        // values, reloads grid rows, re-runs layout, and finally disables every button and input
        // so the replayed page cannot be edited.
        os.write(("<script type=\"text/javascript\">Base.reBuildTabFromHtml();\n" +
                "$(document).ready(function() {\n" +
                "Base.rebuildGridFromHtml();\n" +
                "Base.setValue(" + JSonFactory.bean2json(pageInfo).replace("</", "<\\/") + ");\n" +
                sb.toString() + "" +
                "$('body').taLayout();" +
                "$('button').attr('disabled','true');\n" +
                "$('input').attr('disabled','true');\n" +
                "})" +
                "</script>").getBytes());
        os.flush();
        return null;
    }

    public String query() throws Exception {
        // The request DTO is rebuilt with the "q_" prefix before the paged "MainGrid" query.
        ParamDTO pm = reBuildDto("q_", getDto());
        setList("MainGrid", handleOldDataManagerService.queryForPage("MainGrid", pm));
        return "tojson";
    }

    public String toadd() throws Exception {
        return "mainAdd";
    }

    public String save() throws Exception {
        ParamDTO dto = getDto();
        HandleOldDataDomain handleOldDataDomain = new HandleOldDataDomain();

        handleOldDataDomain.setJbdata(dto.getAsString("_dataFields_").getBytes("UTF-8"));
        // With no session there is no business or user to record, so an error message is returned
        // and nothing is saved.
        if (UserSession.getUserSession(this.request) == null) {
            super.setMsg("回话失效,请全部刷新", "error");
            return "tojson";
        }
        handleOldDataDomain.setYae049(UserSession.getUserSession(request).getCurrentBusiness().getId());
        handleOldDataDomain.setYae092(getDto().getUserInfo().getUserId());
        handleOldDataDomain.setJspurl("null");
        // The HTML is encoded as gb2312, the charset doExecutePage decodes it with.
        handleOldDataDomain.setJspcontext(getDto().getAsString("_jspContext_").getBytes("gb2312"));
        handleOldDataManagerService.add(handleOldDataDomain);
        super.setMsg("保存成功");
        return "tojson";
    }

    public String update() throws Exception {
        ParamDTO dto = getDto();
        handleOldDataManagerService.modify(dto);
        super.setMsg("编辑成功");
        // After the change, the grid is refilled from an unfiltered query.
        setList("MainGrid", handleOldDataManagerService.query(new ParamDTO()));
        return "tojson";
    }

    public String delete() throws Exception {

        // Each selected row is a Key whose entries are copied into a fresh DTO, with one delete
        // call per row; an empty or missing selection writes a failure message instead.
        List keys = getSelected("MainGrid");
        if (keys != null && keys.size() > 0) {
            ParamDTO dto = null;
            for (int i = 0; i < keys.size(); i++) {
                Key key = (Key) keys.get(i);
                dto = new ParamDTO();
                dto.putAll(key);
                handleOldDataManagerService.delete(dto);
            }
            writeSuccess("删除成功");
        } else {
            writeFailure("删除失败");
        }

        return null;
    }

    public String tomodify() throws Exception {
        ParamDTO dto = getDto();
        HandleOldDataDomain handleOldDataDomain = handleOldDataManagerService.get(dto);
        // The loaded record's map is exposed as page data for the edit view.
        setData(handleOldDataDomain.toMap(), false);
        return "mainEdit";
    }

}
