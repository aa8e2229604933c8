package com.pelronor.sysapp.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelronor.ActionTestCase;
import com.pelronor.sysapp.service.MenuTreeHelp;
import com.pelronor.sysframework.organization.ISecurityService;
import com.pelronor.sysframework.service.ServiceLocator;
import com.pelronor.sysframework.util.json.JSonFactory;
import com.pelronor.yhcip.app.organization.domain.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

public class MenuTest extends ActionTestCase {

    private static final String URL = "/system/menuMainAction!";

    @Autowired
    private DataSource dataSource;

    /** Menus M<id>, each under the id two digits shorter, ordered by its last two digits. */
    private JdbcTemplate menus(String... ids) {
        JdbcTemplate db = new JdbcTemplate(dataSource);
        for (String id : ids) {
            int n = id.length();
            db.update("INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae163) VALUES (?, ?, ?, ?, '1')",
                    id, n > 2 ? id.substring(0, n - 2) : null, "M" + id, Integer.valueOf(id.substring(n - 2)));
        }
        return db;
    }

    private String text(String uri, String... params) throws Exception {
        request.removeAllParameters();
        for (int i = 0; i < params.length; i += 2) {
            request.setParameter(params[i], params[i + 1]);
        }
        response = new org.springframework.mock.web.MockHttpServletResponse();
        return run(uri);
    }

    private String ids(String json) {
        List<String> ids = new ArrayList<String>();
        for (Map m : (List<Map>) JSonFactory.json2bean(json, List.class)) {
            ids.add((String) m.get("id"));
        }
        return ids.toString();
    }

    private String order(JdbcTemplate db, String parent) {
        return db.queryForList("SELECT yae049 || ':' || yae114 FROM ad52 WHERE yae100 = ? ORDER BY 1", String.class, parent).toString();
    }

    @Test
    public void browseTheTree() throws Exception {
        menus("91", "9101", "9102", "910101");
        loginAsAdmin();
        run("/system/menuMainAction.do");
        assertEquals("/sysapp/sysapp/menuMain.jsp", response.getForwardedUrl());
        assertTrue(request.getAttribute("menuTree").toString().contains("{id:'010101',name:'菜单管理',pId:'0101',orderId:'1'"));
        String children = text(URL + "getAsyncData.do", "id", "91");
        assertTrue(children, children.startsWith("[{id:'9101',name:'M9101',pId:'91'") && !children.contains("910101"));
        assertEquals("M9101", ((Map) call(URL + "getMenuInfoById.do", "menuId", "9101").get("data")).get("name"));
        assertEquals(false, call(URL + "getMenuInfoById.do", "menuId", "9199").get("success"));
        assertTrue(text(URL + "edit.do", "menuId", "9102").contains("\"parentId\":\"91\""));
        assertEquals(3, ((Map) call(URL + "getMaxYAE114.do", "parentMenuId", "91").get("data")).get("orderId"));
    }

    @Test
    public void createAMenuWithItsMethods() throws Exception {
        JdbcTemplate db = menus("92");
        loginAsAdmin();
        Map answer = call(URL + "save.do", "parentMenuId", "92", "name", "新", "shortId", "x92", "functionUrl",
                "system/xAction.do", "type", "0", "policy", "1", "methods", "query,save");
        assertEquals("9201", ((Map) answer.get("data")).get("menuId"));
        assertEquals("[system/xAction!query.do, system/xAction!save.do]", db.queryForList(
                "SELECT yae052 FROM ad52 WHERE yae100 = '9201' AND yae163 = '2' ORDER BY 1", String.class).toString());
        assertEquals(false, call(URL + "save.do", "parentMenuId", "92", "shortId", "x92").get("success"));
        assertEquals("[9201:1]", order(db, "92"));
    }

    @Test
    public void changeAMenu() throws Exception {
        JdbcTemplate db = menus("93", "9301", "9302");
        db.update("UPDATE ad52 SET yae161 = 'b93' WHERE yae049 = '9302'");
        loginAsAdmin();
        assertEquals(false, call(URL + "update.do", "menuId", "9301", "shortId", "b93").get("success"));
        for (int i = 0; i < 2; i++) {
            assertEquals(true, call(URL + "update.do", "menuId", "9301", "shortId", "a93", "name", "改" + i,
                    "functionUrl", "system/yAction.do", "type", "0", "methods", "query").get("success"));
        }
        assertEquals("[改1, 改1query]", db.queryForList(
                "SELECT yae051 FROM ad52 WHERE yae049 LIKE '9301%' ORDER BY 1", String.class).toString());
    }

    @Test
    public void deleteAMenu() throws Exception {
        JdbcTemplate db = menus("94", "9401", "9402", "9403", "940101");
        loginAsAdmin();
        assertEquals(true, call(URL + "delete.do", "menuId", "9401").get("success"));
        assertEquals("[9402:1, 9403:2]", order(db, "94"));
        assertEquals("[]", order(db, "9401"));
        assertEquals(false, call(URL + "delete.do").get("success"));
    }

    @Test
    public void reorderByDrag() throws Exception {
        JdbcTemplate db = menus("95", "9501", "9502", "9503");
        loginAsAdmin();
        call(URL + "sort.do", "menuId", "9503", "parentMenuId", "95", "orderId", "1");
        assertEquals("[9501:2, 9502:3, 9503:1]", order(db, "95"));
        call(URL + "sort.do", "menuId", "9503", "parentMenuId", "95", "orderId", "3");
        assertEquals("[9501:1, 9502:2, 9503:3]", order(db, "95"));
        assertEquals(false, call(URL + "sort.do", "menuId", "9501", "parentMenuId", "01", "orderId", "1").get("success"));
    }

    @Test
    public void theMainPageShowsWhatTheUserMayUse() throws Exception {
        menus("96", "9601", "9602", "9603", "9604", "9605", "9606").execute(
                "INSERT INTO org_role (roleid, name, roletype) VALUES ('r96', 'R', '02');"
                + "INSERT INTO org_user (userid, loginid, password) VALUES ('u96', 'u96', '21232f297a57a5a743894a0e4a801fc3');"
                + "INSERT INTO org_user_rolescope VALUES ('u96', 'r96', '01', 0), ('u96', 'r96b', '0101', 1);"
                + "INSERT INTO org_acl VALUES ('r96', '*', '9601', '0'), ('r96b', '0101', '9602', '0'), ('Uu96', '01', '9603', '0'),"
                + " ('r96', '*', '9604', '1'), ('r96', '0101', '9606', '0');"
                + "INSERT INTO org_consign VALUES ('c96', '1', 'u96', CURRENT_DATE, CURRENT_DATE), ('d96', '1', 'u96', DATE '2000-01-01', DATE '2000-12-31');"
                + "INSERT INTO org_consign_menu VALUES ('c96', '9605'), ('d96', '9606')");
        login("u96", "admin");
        run("/system/indexNetAction.do");
        assertEquals("/sysapp/sysapp/indexNet.jsp", response.getForwardedUrl());
        assertEquals("[01]", ids(request.getAttribute("menuTree").toString()));
        assertEquals("[9601, 9603, 9605]", ids(text("/system/indexNetAction!findChildMenu.do", "id", "96")));
        System.setProperty("splitRolePermission", "false");
        try {
            assertEquals("[9601, 9602, 9603, 9605]", ids(text("/system/indexNetAction!findChildMenu.do", "id", "96")));
        } finally {
            System.clearProperty("splitRolePermission");
        }
        assertTrue(text("/system/indexNetAction!getAsyncData.do", "id", "96").contains("{id:'9606'"));
        assertEquals("[01]", ids(text("/system/indexNetAction!findQueryMenu.do")));
    }

    @Test
    public void keepCommonMenus() throws Exception {
        JdbcTemplate db = menus("97", "9701", "9702", "970197", "0197");
        loginAsAdmin();
        call("/system/comMenuAction!updateComMenu.do", "menuids", "970197,0197,9702");
        db.update("DELETE FROM ad52 WHERE yae049 = '0197'");
        run("/system/indexNetAction.do");
        assertEquals("[01, 970197, 9702]", ids(request.getAttribute("menuTree").toString()));
        assertEquals(false, call("/system/comMenuAction!addComMenu.do", "menuid", "9702").get("success"));
        System.setProperty("comMenuCount", "2");
        try {
            call("/system/comMenuAction!addComMenu.do", "menuid", "9701");
        } finally {
            System.clearProperty("comMenuCount");
        }
        call("/system/comMenuAction!deleteComMenu.do", "menuid", "970197");
        assertEquals("[01, 9701]", ids(text("/system/indexNetAction!findQueryMenu.do")));
    }

    @Test
    public void menuTreeAsJsLiteral() throws Exception {
        menus("98", "9801", "9802", "980101");
        ISecurityService security = (ISecurityService) ServiceLocator.getService("security4FrameworkService");
        User admin = new User();
        admin.setLastLoginRoleId("1");
        String json = new MenuTreeHelp().toJson(security.getAllMenus(security.getMenuById("98"), admin), security.getMenuById("98"));
        assertEquals("[{id:'98',parentId:'null',url:'null',title:'M98',iconCls:'null',text:'M98',children:["
                + "{id:'9801',parentId:'98',url:'null',title:'M9801',iconCls:'null',text:'M9801',children:[{id:'980101',"
                + "parentId:'9801',url:'null',iconCls:'null',text:'M980101',fullpath:'M98/M9801/M980101',leaf:true}]},"
                + "{id:'9802',parentId:'98',url:'null',iconCls:'null',text:'M9802',fullpath:'M98/M9802',leaf:true}]}]", json);
    }
}
