/*
 * Tests the menu admin, main-page and common-menu actions on menus inserted straight into ad52
 * under the unused top-level ids 91 to 98, one prefix per test so tests never touch each other's
 * rows. menus seeds a set of ids, ids reads node ids out of a JSON list, and order lists a
 * parent's children with their order numbers.
 */
package com.pelronor.sysapp.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
            // For "910101" the parent is "9101", the name "M910101" and the order 1. A two-digit
            // id gets a null parent and so becomes a root, and every seeded row gets yae163 "1".
            db.update("INSERT INTO ad52 (yae049, yae100, yae051, yae114, yae163) VALUES (?, ?, ?, ?, '1')",
                    id, n > 2 ? id.substring(0, n - 2) : null, "M" + id, Integer.valueOf(id.substring(n - 2)));
        }
        return db;
    }

    private boolean ok(String uri, String... params) throws Exception {
        return (Boolean) call(uri, params).get("success");
    }

    /**
     * The ids are kept in list order, so each assertion also checks the order.
     */
    private String ids(Object json) {
        List<String> ids = new ArrayList<String>();
        for (Map m : (List<Map>) JSonFactory.json2bean(json.toString(), List.class)) {
            ids.add((String) m.get("id"));
        }
        return ids.toString();
    }

    private String order(JdbcTemplate db, String parent) {
        // Sorted as text on "id:order", so "9402:2" comes before "9403:3".
        return db.queryForList("SELECT yae049 || ':' || yae114 FROM ad52 WHERE yae100 = ? ORDER BY 1", String.class, parent).toString();
    }

    @Test
    public void browseTheTree() throws Exception {
        menus("91", "9101", "9102", "910101");
        loginAsAdmin();
        run("/system/menuMainAction.do");
        assertEquals("/sysapp/sysapp/menuMain.jsp", response.getForwardedUrl());
        // The tree is written as a JavaScript literal with unquoted keys and single-quoted values.
        assertTrue(request.getAttribute("menuTree").toString().contains("{id:'010101',name:'菜单管理',pId:'0101',orderId:'1'"));
        String children = send(URL + "getAsyncData.do", "id", "91");
        // Async loading returns only one level: the children of 91, without the grandchild 910101.
        assertTrue(children, children.startsWith("[{id:'9101',name:'M9101',pId:'91'") && !children.contains("910101"));
        assertEquals("M9101", ((Map) call(URL + "getMenuInfoById.do", "menuId", "9101").get("data")).get("name"));
        // An id with no menu is refused.
        assertFalse(ok(URL + "getMenuInfoById.do", "menuId", "9199"));
        assertTrue(send(URL + "edit.do", "menuId", "9102").contains("\"parentId\":\"91\""));
        // 91 has children with orders 1 and 2, so the next order is 3.
        assertEquals(3, ((Map) call(URL + "getMaxYAE114.do", "parentMenuId", "91").get("data")).get("orderId"));
    }

    @Test
    public void createAndChangeAMenu() throws Exception {
        JdbcTemplate db = menus("92", "9201");
        // Gives 9201 the short id b92, which the later calls try to reuse.
        db.update("UPDATE ad52 SET yae161 = 'b92' WHERE yae049 = '9201'");
        loginAsAdmin();
        // The new child of 92 gets id 9202. Each listed method becomes a type-"2" child whose URL
        // is the function URL with "!method" put before ".do".
        assertTrue(ok(URL + "save.do", "parentMenuId", "92", "name", "新", "shortId", "a92", "functionUrl",
                "system/xAction.do", "policy", "1", "methods", "query,save"));
        assertEquals("[system/xAction!query.do, system/xAction!save.do]", db.queryForList(
                "SELECT yae052 FROM ad52 WHERE yae100 = '9202' AND yae163 = '2' ORDER BY 1", String.class).toString());
        // b92 already belongs to 9201, so both save and update with it fail.
        assertFalse(ok(URL + "save.do", "parentMenuId", "92", "shortId", "b92"));
        assertFalse(ok(URL + "update.do", "menuId", "9202", "shortId", "b92"));
        assertTrue(ok(URL + "update.do", "menuId", "9202", "shortId", "a92", "name", "改", "functionUrl",
                "system/xAction.do", "methods", "query"));
        // Leaving save out of the methods does not delete its child. The menu and its query child
        // take the new name, and the save child keeps the old one.
        assertEquals("[改, 改query, 新save]", db.queryForList(
                "SELECT yae051 FROM ad52 WHERE yae049 LIKE '9202%' ORDER BY 1", String.class).toString());
        assertTrue(ok(URL + "update.do", "menuId", "9202", "shortId", "a92", "name", "改", "functionUrl",
                "system/yAction.do", "methods", "query"));
        // A new function URL rewrites only the listed method's child; the save child keeps the old
        // URL.
        assertEquals("[system/xAction!save.do, system/yAction!query.do]", db.queryForList(
                "SELECT yae052 FROM ad52 WHERE yae100 = '9202' ORDER BY 1", String.class).toString());
    }

    @Test
    public void deleteAndReorderMenus() throws Exception {
        JdbcTemplate db = menus("94", "9401", "9402", "9403", "9404", "940101");
        loginAsAdmin();
        assertTrue(ok(URL + "delete.do", "menuId", "9401"));
        // Deleting 9401 also removes its child 940101 and closes the gap, so 9402 to 9404 move up
        // to orders 1, 2 and 3.
        assertEquals("[9402:1, 9403:2, 9404:3][]", order(db, "94") + order(db, "9401"));
        // Without a menuId, the delete fails.
        assertFalse(ok(URL + "delete.do"));
        call(URL + "sort.do", "menuId", "9404", "parentMenuId", "94", "orderId", "1");
        // Moving 9404 to order 1 pushes the others down one place. Moving it back to 3 restores
        // the first order.
        assertEquals("[9402:2, 9403:3, 9404:1]", order(db, "94"));
        call(URL + "sort.do", "menuId", "9404", "parentMenuId", "94", "orderId", "3");
        assertEquals("[9402:1, 9403:2, 9404:3]", order(db, "94"));
        // Sorting under a parent that is not the menu's own is refused.
        assertFalse(ok(URL + "sort.do", "menuId", "9402", "parentMenuId", "01", "orderId", "1"));
    }

    @Test
    public void theMainPageShowsWhatTheUserMayUse() throws Exception {
        // Role r96 has type "02", so u96 gets menus only from grants. There are acl rows on 9601
        // to 9604 and 9606 for the role, the second scope s96 and the user's "U"-prefixed id.
        // Consignation c96 gives 9605 for today, and d96, with no dates, gives 9606.
        menus("96", "9601", "9602", "9603", "9604", "9605", "9606").execute(
                "INSERT INTO org_role VALUES ('r96', 'R', '02', NULL, NULL, NULL);"
                + "INSERT INTO org_user (userid, loginid, password) VALUES ('u96', 'u96', '21232f297a57a5a743894a0e4a801fc3');"
                + "INSERT INTO org_user_rolescope VALUES ('u96', 'r96', '01', 0), ('u96', 's96', '0101', 1);"
                + "INSERT INTO org_acl VALUES ('r96', '*', '9601', '0'), ('s96', '0101', '9602', '0'), ('Uu96', '01', '9603', '0'),"
                + " ('r96', '*', '9604', '1'), ('r96', '0101', '9606', '0');"
                + "INSERT INTO org_consign VALUES ('c96', '1', 'u96', CURRENT_DATE, CURRENT_DATE), ('d96', '1', 'u96', NULL, NULL);"
                + "INSERT INTO org_consign_menu VALUES ('c96', '9605'), ('d96', '9606')");
        login("u96", "admin");
        run("/system/indexNetAction.do");
        assertEquals("/sysapp/sysapp/indexNet.jsp", response.getForwardedUrl());
        // Only 01 appears at the top level of the main page's tree.
        assertEquals("[01]", ids(request.getAttribute("menuTree")));
        // By default 96's children are 9601, 9603 and 9605. 9602, granted to scope s96, is left
        // out, as are 9604, whose grant has "1" in its last column, and 9606.
        assertEquals("[9601, 9603, 9605]", ids(send("/system/indexNetAction!findChildMenu.do", "id", "96")));
        System.setProperty("splitRolePermission", "false");
        try {
            // With splitRolePermission set to "false", 9602 joins the list. The finally block
            // clears the property so other tests see the default.
            assertEquals("[9601, 9602, 9603, 9605]", ids(send("/system/indexNetAction!findChildMenu.do", "id", "96")));
        } finally {
            System.clearProperty("splitRolePermission");
        }
        // The async tree of 96 does include 9606.
        assertTrue(send("/system/indexNetAction!getAsyncData.do", "id", "96").contains("{id:'9606'"));
    }

    @Test
    public void keepCommonMenus() throws Exception {
        JdbcTemplate db = menus("97", "9701", "9702", "970197", "0197");
        loginAsAdmin();
        // Sets the common menus to three ids, one of which is deleted straight after.
        call("/system/comMenuAction!updateComMenu.do", "menuids", "970197,0197,9702");
        db.update("DELETE FROM ad52 WHERE yae049 = '0197'");
        run("/system/indexNetAction.do");
        // The deleted 0197 is gone from the tree, and the others follow root 01 in the order they
        // were saved.
        assertEquals("[01, 970197, 9702]", ids(request.getAttribute("menuTree")));
        // 9702 is already a common menu, so adding it again fails.
        assertFalse(ok("/system/comMenuAction!addComMenu.do", "menuid", "9702"));
        System.setProperty("comMenuCount", "2");
        try {
            call("/system/comMenuAction!addComMenu.do", "menuid", "9701");
        } finally {
            System.clearProperty("comMenuCount");
        }
        call("/system/comMenuAction!deleteComMenu.do", "menuid", "970197");
        // Only 9701 is left once 970197 is deleted, so 9702 is no longer a common menu after 9701
        // was added under a limit of two.
        assertEquals("[01, 9701]", ids(send("/system/indexNetAction!findQueryMenu.do")));
    }

    @Test
    public void menuTreeAsJsLiteral() throws Exception {
        menus("98", "9801");
        ISecurityService security = (ISecurityService) ServiceLocator.getService("security4FrameworkService");
        User admin = new User();
        // A bare User with only the last-login role set to "1" is enough for getAllMenus here.
        admin.setLastLoginRoleId("1");
        // Null values come out as the text 'null', the slash in fullpath is escaped, and the
        // single child is marked as a leaf.
        assertEquals("[{id:'98',parentId:'null',url:'null',title:'M98',iconCls:'null',text:'M98',children:[{id:'9801',"
                + "parentId:'98',url:'null',iconCls:'null',text:'M9801',fullpath:'M98\\/M9801',leaf:true}]}]",
                new MenuTreeHelp().toJson(security.getAllMenus(security.getMenuById("98"), admin), security.getMenuById("98")));
    }
}
