/*
 * Runs the log, monitor, online-user, old-data, icon and change-log actions through
 * ActionTestCase, with a servlet context rooted at src/main/webapp so actions that read web files
 * see the project's real ones. list pulls a grid out of an answer's lists, data pulls a value out
 * of its data, and page tells a forwarded page from written text. Most tests tag their rows with a
 * nanoTime-based marker so rows from other tests or runs never match.
 */
package com.pelronor.sysapp.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelronor.ActionTestCase;
import com.pelronor.sysapp.domain.HandleOldDataDomain;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.service.SaveOldFieldService;
import com.pelronor.webframework.session.UserSession;

import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

/**
 * Operation and error logs, JDBC monitor, online users, old data, icons and change log, on the
 * web application's own files.
 */
public class LogsTest extends ActionTestCase {

    @Override
    protected void initServletMockObjects() {
        super.initServletMockObjects();
        // A file-system loader rooted at the webapp directory replaces the harness's default
        // context.
        servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
        // The request is rebuilt on the new context; otherwise it would still point at the one
        // replaced above.
        request = new MockHttpServletRequest(servletContext);
    }

    private JdbcTemplate jdbc() {
        return new JdbcTemplate((DataSource) applicationContext.getBean("dataSource"));
    }

    private static Object list(Map answer, String grid) {
        return ((Map) answer.get("lists")).get(grid);
    }

    private static Object data(Map answer, String key) {
        return ((Map) answer.get("data")).get(key);
    }

    /** Runs uri with the id given (if any): its text, or the page it forwards to. */
    private String page(String uri, String... id) throws Exception {
        // The id parameter is sent only when given, and send clears every other parameter first.
        String text = id.length > 0 ? send(uri, "id", id[0]) : send(uri);
        // When the action forwarded, the page path is returned instead of the body text.
        return response.getForwardedUrl() == null ? text : response.getForwardedUrl();
    }

    @Test
    public void operationLogFindsAndDeletesARequest() throws Exception {
        loginAsAdmin();
        assertEquals("/sysapp/log/operationLogView.jsp", page("/system/logViewAction.do"));
        String menu = "m" + System.nanoTime();
        // This query runs only to be logged. Its unique _menuId marks the log row to look for
        // next.
        call("/system/logViewAction!query.do", "_menuId", menu);
        String logId = null;
        // The search filters on user and action name. The loop keeps the last row that carries the
        // marker menu id and leaves logId null if there is none.
        for (Map row : (List<Map>) list(call("/system/logViewAction!query.do", "yae041", "admin",
                "actionname", "logViewAction!query"), "viewLogs")) {
            logId = menu.equals(row.get("menuid")) ? (String) row.get("logid") : logId;
        }
        assertNotNull(logId);
        Map answer = call("/system/logViewAction!delete.do", "viewLogs_selected", "[{\"logid\":\"" + logId + "\"}]");
        assertEquals("删除成功！", answer.get("msg"));
        // The row is checked in the table itself, not only in the action's answer.
        assertEquals(0, jdbc().queryForObject("SELECT COUNT(*) FROM ta_operation_log WHERE logid = ?", Integer.class, logId).intValue());
    }

    @Test
    public void failedActionIsInTheSystemErrorLog() throws Exception {
        loginAsAdmin();
        assertEquals("/sysapp/sysapp/systemErrorView.jsp", page("/sysapp/systemErrorViewAction.do"));
        String marker = "bad" + System.nanoTime();
        // A plain string in place of a JSON selection makes the delete fail, and the marker ends
        // up in the logged error message that the next query filters on.
        assertEquals(false, call("/system/logViewAction!delete.do", "viewLogs_selected", marker).get("success"));
        List<Map> errors = (List<Map>) list(call("/sysapp/systemErrorViewAction!query.do", "msg", marker), "MainGrid");
        assertEquals(1, errors.size());
        // The logged action name has no ".do" suffix.
        assertEquals("/system/logViewAction!delete", errors.get(0).get("actionname"));
        Map answer = call("/sysapp/systemErrorViewAction!delete.do", "msg", marker,
                "MainGrid_selected", "[{\"id\":\"" + errors.get(0).get("id") + "\"}]");
        // The delete returns the grid again, filtered by the same msg, so it comes back empty.
        assertEquals(0, ((List) list(answer, "MainGrid")).size());
    }

    @Test
    public void jdbcMonitorWarnsWhenOffAndRecordsWhenOn() throws Exception {
        loginAsAdmin();
        assertEquals("/sysapp/log/jdbcMonitor.jsp", page("/system/jdbcMonitorAction.do"));
        // With the monitor off, the page carries a msg value.
        assertNotNull(findValueAfterExecute("msg"));
        // The monitor is switched on through a system property, and the finally block clears it so
        // other tests run with it off.
        System.setProperty("jdbcMonitor", "1");
        try {
            // Running the operation-log query gives the monitor a security.queryOperationLog
            // statement to record.
            call("/system/logViewAction!query.do");
            Map found = (Map) list(call("/system/jdbcMonitorAction!query.do", "statementId", "security.queryOperationLog"), "jdbcInfo");
            assertTrue(((Number) found.get("total")).intValue() > 0);
            // clear returns the emptied record list, with total 0.
            Map cleared = (Map) list(call("/system/jdbcMonitorAction!clear.do"), "jdbcInfo");
            assertEquals(0, ((Number) cleared.get("total")).intValue());
        } finally {
            System.clearProperty("jdbcMonitor");
        }
    }

    /** Two users logged in and one login whose session is gone: the list shows the two and drops the third. */
    @Test
    public void onlineUsersAreThoseWithLiveSessions() throws Exception {
        // The shared name links both users and the extra ad60 row for the filters below.
        String name = "在线" + System.nanoTime();
        for (String id : new String[] {name + "a", name + "b"}) {
            // The users are inserted straight into org_user in department 01. Each login then
            // moves the session to that user.
            jdbc().update("INSERT INTO org_user (userid, loginid, password, name, departid) VALUES (?, ?, '21232f297a57a5a743894a0e4a801fc3', ?, '01')", id, id, name);
            login(id, "admin");
        }
        // The row is keyed by name in yad608 so the count below can find it.
        jdbc().update("INSERT INTO ad60 (yad608, yad600, userid) VALUES (?, 'gone', ?)", name, name + "a");
        loginAsAdmin();
        assertEquals("/sysapp/log/curUserLog.jsp", page("/system/curUserLogAction.do"));
        // Opening the page removed the ad60 row for the session that is gone.
        assertEquals(0, jdbc().queryForObject("SELECT COUNT(*) FROM ad60 WHERE yad608 = ?", Integer.class, name).intValue());
        // Only the two logins with live sessions match the name filter.
        assertEquals(2, ((List) list(call("/system/curUserLogAction!query.do", "aac003", name), "curUserLogList")).size());

        String sql = "INSERT INTO ad61 (yad608, userid, yad611) VALUES (?, ?, ?)";
        // Two history rows of 60 and 30 for user a. The history answer counts 2 logins with a sum
        // of 90, and the statistics give one row with the same sum of 90, since only user a has
        // history.
        jdbc().update(sql, name + "1", name + "a", 60);
        jdbc().update(sql, name + "2", name + "a", 30);
        Map his = call("/system/curUserLogAction!hisQuery.do", "userid", name + "a");
        assertEquals(2, ((List) list(his, "hisUserLogList")).size());
        assertEquals(2, ((Number) data(his, "logoncount")).intValue());
        assertEquals(90, ((Number) data(his, "yad611sum")).intValue());
        Map stat = call("/system/curUserLogAction!hisStat.do", "aac003", name);
        assertEquals(1, ((List) list(stat, "hisStatList")).size());
        assertEquals(90, ((Number) data(stat, "s_yad611sum")).intValue());
    }

    @Test
    public void oldDataIsSavedListedShownEditedAndDeleted() throws Exception {
        loginAsAdmin();
        String menu = "m" + System.nanoTime();
        // The saved data puts a quote in a grid id and a closing script tag in that grid's
        // selection, to check the escaping when the page is rebuilt.
        Map saved = call("/system/handleOldDataManagerAction!save.do", "_menuId", menu, "_jspContext_", "<p>部门页面</p>",
                "_dataFields_", "{\"fields\":[{\"id\":\"aac003\",\"value\":\"张三\"}],\"lists\":[{\"id\":\"g'1\",\"allData\":\"[]\",\"selData\":\"</script>\"}]}");
        assertEquals("保存成功", saved.get("msg"));
        // Filtered by the unique menu, the search finds exactly one record.
        Map found = (Map) list(call("/system/handleOldDataManagerAction!query.do", "q_yae049", menu, "MainGrid_limit", "10"), "MainGrid");
        assertEquals(1, ((Number) found.get("total")).intValue());
        String id = (String) ((Map) ((List) found.get("list")).get(0)).get("id");

        // doExecutePage returns the saved page text followed by script lines that refill the
        // fields and grids.
        String shown = page("/system/handleOldDataManagerAction!doExecutePage.do", id);
        assertTrue(shown.startsWith("<p>部门页面</p>") && shown.contains("Base.setValue({\"aac003\":\"张三\"})"));
        assertTrue(shown.contains("Base._setGridData('g\\'1',[]);\nBase.getObj('g\\'1').setCheckedRows('\\u003C\\/script\\u003E');"));
        assertEquals("/WEB-INF/content/system/handleOldDataManagerAction-mainEdit.jsp",
                page("/system/handleOldDataManagerAction!tomodify.do", id));
        assertEquals("编辑成功", call("/system/handleOldDataManagerAction!update.do", "id", id, "yae049", menu, "jspurl", "/x.jsp").get("msg"));
        Map deleted = call("/system/handleOldDataManagerAction!delete.do", "MainGrid_selected", "[{\"id\":\"" + id + "\"}]");
        assertEquals(true, deleted.get("success"));
        // With no selection, the delete fails.
        assertEquals(false, call("/system/handleOldDataManagerAction!delete.do").get("success"));
    }

    @Test
    public void pagesOfOldDataAndIcons() throws Exception {
        loginAsAdmin();
        assertEquals("/sysapp/log/HandleOldDataManager.jsp", page("/system/handleOldDataManagerAction.do"));
        assertEquals("/WEB-INF/content/system/handleOldDataManagerAction-mainAdd.jsp", page("/system/handleOldDataManagerAction!toadd.do"));
        assertEquals("/sysapp/iconstool/pic.jsp", page("/system/iconsQueryAction.do"));
        List<Map> icons = (List<Map>) list(call("/system/iconsQueryAction!picAll.do"), "picGrid");
        // The first icon is the add icon, with its CSS class, file name and path under the theme's
        // icons folder.
        assertEquals("icon-add", icons.get(0).get("picclass"));
        assertEquals("add.png", icons.get(0).get("picname"));
        assertEquals("ta/resource/themes/base/icons/add.png", icons.get(0).get("picaddress"));
    }

    @Test
    public void changeLogHasARowPerEditedField() throws Exception {
        loginAsAdmin();
        // Builds the DTO by hand to call the service directly: new values and descriptions go in
        // the DTO, and the old value, label and description go in its ov map.
        ParamDTO dto = new ParamDTO();
        dto.setUserInfo(UserSession.getUserSession(request).getUser());
        dto.append("aac003", "李四").append("aac003_desc", "新").append("aae013", "no old value");
        dto.getOvDto().put("aac003", "张三");
        dto.getOvDto().put("aac003__label", "姓名：");
        dto.getOvDto().put("aac003__desc", "旧");
        // aae013 has no old value, so only aac003 is expected to produce a row.
        String key = "k" + System.nanoTime();
        ((SaveOldFieldService) applicationContext.getBean("saveOldFieldService")).saveOldFieldData(dto, new HandleOldDataDomain(key), "m1", "2");
        List<Map<String, Object>> rows = jdbc().queryForList("SELECT yad111, yad103, yad112, yad104, yad113, yad105 FROM ad10 WHERE yad102 = ?", key);
        assertEquals(1, rows.size());
        // The columns come back in the selected order: field, label, old value, old description,
        // new value and new description. The label's trailing full-width colon is dropped.
        assertEquals("[aac003, 姓名, 张三, 旧, 李四, 新]", rows.get(0).values().toString());
    }
}
