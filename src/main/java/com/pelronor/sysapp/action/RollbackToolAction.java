/*
 * Backs a rollback-tool page as a Struts 2 action, loading log rows into named grids and answering
 * AJAX requests with the related constraint, SQL and trace rows. Queries run through the DAO's
 * named statements, taking parameters from the request DTO, and most handlers return "tojson". A
 * rollback runs on one selected log row through the service, and the log grid is then reloaded.
 */
package com.pelronor.sysapp.action;

import com.pelronor.sysapp.service.RollbackToolService;
import com.pelronor.sysframework.dto.DTO;
import com.pelronor.sysframework.util.ValidateUtil;
import com.pelronor.webframework.BaseAction;

import java.io.Reader;
import java.sql.Clob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.commons.io.IOUtils;
import org.apache.struts2.convention.annotation.Result;

/**
 * <p>
 * Description: 事务日志回退工具Action
 * </p>
 */
@Namespace("/system")
@Action(value = "rollbackToolAction", results = { @Result(name = "success", location = "/sysapp/rollback/rollbackTool.jsp") })
public class RollbackToolAction extends BaseAction {
    private RollbackToolService service = (RollbackToolService) getService("rollbackToolService");

    @Override
    public String execute() throws Exception {
        // The first page load filters with days 1 and norb "0", and the same values are echoed
        // back as strings through setData.
        Map map = new HashMap();
        map.put("days", 1);
        map.put("norb", "0");
        List dtoList = getDao().queryForList("rollback.queryRollbackLog", map);
        setData("days", "1");
        setData("norb", "0");
        setList("logGrid", dtoList);
        return "success";
    }

    public String queryLog() throws Exception {
        setList("logGrid", getDao().queryForList("rollback.queryRollbackLog", getDto()));
        // Emptying the detail grids keeps rows from an earlier selection from staying on screen
        // after the log list is refreshed.
        setList("constraintGrid", new ArrayList());
        setList("sqlGrid", new ArrayList());
        setList("traceGrid", new ArrayList());
        return "tojson";
    }

    public String queryConstraint() throws Exception {
        setList("constraintGrid", getDao().queryForList("rollback.queryConstraint", getDto()));
        List dtoList = getDao().queryForList("rollback.queryRollbackSQL", getDto());
        //将CLOB字段转为字符串
        for (int i = 0; i < dtoList.size(); i++) {
            DTO tmpDto = (DTO) dtoList.get(i);
            // The CLOB in aaa822 is replaced by its full text, read into a buffer sized to the
            // CLOB length, so plain strings reach the grid.
            Clob clob = (Clob) tmpDto.get("aaa822");
            Reader reader = clob.getCharacterStream();
            char[] buffer = new char[(int) clob.length()];
            IOUtils.readFully(reader, buffer);
            reader.close();
            tmpDto.put("aaa822", new String(buffer));
        }
        setList("sqlGrid", dtoList);
        // traceGrid receives the same converted list as sqlGrid.
        setList("traceGrid", dtoList);
        return "tojson";
    }

    public String queryTrace() throws Exception {
        setList("traceGrid", getDao().queryForList("rollback.queryTrace", getDto()));
        return "tojson";
    }

    public String queryAppCode() throws Exception {
        setList("appCodeGrid", super.getCodeList(getDto().getAsString("aaa811"), null));
        return "tojson";
    }

    public String doRollback() throws Exception {
        List selectedDatas = super.getSelected("logGrid");
        // Proceeds only when exactly one row is selected, and the emptiness check runs before
        // get(0).
        if (!ValidateUtil.isEmpty(selectedDatas) && selectedDatas.size() <= 1) {
            DTO selectedDto = (DTO) selectedDatas.get(0);
            // A flag of "1" or "是" in aaa792 blocks a second rollback of the same row.
            if (selectedDto.getAsString("aaa792").equals("1") || selectedDto.getAsString("aaa792").equals("是")) {
                setSuccess(false);
                setMsg("该条记录已做过回退操作，不能再做本操作。");
                return "tojson";
            } else {
                // The selected row's aae790 is appended to the request DTO before the service
                // call.
                service.doRollback(getDto().append("aae790", selectedDto.get("aae790")));
                setMsg("回退成功。");
                // Reuses queryLog, so the result re-queries logGrid and clears the detail grids.
                return queryLog();
            }
        } else {
            setSuccess(false);
            setMsg("必须且只能选中一条日志才能进行回退操作。");
            return "tojson";
        }
    }
}
