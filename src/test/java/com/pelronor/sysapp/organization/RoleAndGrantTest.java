/*
 * Tests role, role-scope, per-user and consignation grants by checking which of two fresh menus a
 * logged-in user ends up with. Each test starts as the admin with a new department and two menus
 * written straight into the database, so the grants start from nothing. menus filters the resource
 * tree of the session user down to those two menus; its flag chooses the grant tree over the
 * operate tree. Granting pages must be opened before their save actions, and logsIn switches the
 * session, so the order of calls matters.
 */
package com.pelronor.sysapp.organization;

import static org.junit.Assert.*;

import com.pelronor.sysframework.util.json.JSonFactory;
import com.pelronor.webframework.session.UserSession;
import com.pelronor.yhcip.app.tree.service.TreeGrantService;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class RoleAndGrantTest extends OrganizationTestCase {

    /**
     * A new department and two menus are made for each test, so no grant carries over between
     * tests.
     */
    private String depart;
    private String m1;
    private String m2;

    @Before
    public void logIn() throws Exception {
        loginAsAdmin();
        depart = newDepart("01");
        m1 = menu();
        m2 = menu();
    }

    private String menu() {
        String id = unique("M");
        new JdbcTemplate((DataSource) applicationContext.getBean("dataSource"))
                .update("INSERT INTO ad52 (yae049, yae100, yae051, yae114) VALUES (?, '01', ?, 1)", id, id);
        return id;
    }

    /** Of the test menus, those the logged-in user may use (with re: grant on). */
    private List<String> menus(boolean re) {
        List<String> ids = new ArrayList<String>();
        // Every other menu in the tree is dropped, so the results hold only m1 and m2 in tree
        // order.
        for (Object node : ((TreeGrantService) applicationContext.getBean("resourceGrantingTreeService"))
                .getTreeNodesList(null, UserSession.getUserSession(request).getUser(), null, re, null, null)) {
            Object id = ((Map) node).get("id");
            if (id.equals(m1) || id.equals(m2)) {
                ids.add((String) id);
            }
        }
        return ids;
    }

    private String newRole(String name) throws Exception {
        act("roleAction!save", "name", name, "type", "02");
        // The first role of that name; unique names make it the one just saved.
        return (String) list(act("roleAction!query", "name", name), "roleList").get(0).get("roleId");
    }

    @Test
    public void rolesAreListedCreatedEditedAndDeleted() throws Exception {
        assertEquals("/sysapp/organization/roleEdit.jsp", page("roleAction!toSave"));
        String name = unique("角色");
        String roleId = newRole(name);
        act("roleAction!update", "roleId", roleId, "name", name + "改", "type", "02");
        assertEquals("/sysapp/organization/roleEdit.jsp", page("roleAction!toEdit", "roleId", roleId));
        // Without roleList_selected rows, delete answers success false.
        assertEquals(false, act("roleAction!delete").get("success"));
        act("roleAction!delete", "roleList_selected", row("roleId", roleId));
        assertTrue(list(act("roleAction!query", "name", name), "roleList").isEmpty());
    }

    @Test
    public void roleDepartmentsAndMenusAreAssigned() throws Exception {
        String roleId = newRole(unique("角色"));
        assertEquals("/sysapp/organization/rsAssignView.jsp", page("roleAction!toRsAssignView", "roleId", roleId));
        // saveRsAssign without ids fails; checking the department creates a role scope there for
        // the role.
        assertEquals(false, act("roleAction!saveRsAssign", "roleId", roleId).get("success"));
        act("roleAction!saveRsAssign", "roleId", roleId, "ids", row("id", depart, "checked", "true"));
        assertEquals(roleId, list(act("roleScopeAction!query", "departId", depart), "roleScopeList").get(0).get("roleId"));

        assertEquals(false, act("roleAction!saveOpGranting", "roleId", roleId).get("success"));
        act("roleAction!saveOpGranting", "roleId", roleId, "ids", row("id", m1, "checked", "true"));
        page("roleAction!toOpGrantingView", "roleId", roleId);
        for (Map node : (List<Map>) JSonFactory.json2bean(request.getAttribute("opTree").toString(), List.class)) {
            // In the operate tree, checked is the string "true" only for m1, which was just
            // granted.
            assertEquals(node.get("id").equals(m1) ? "true" : "false", node.get("checked"));
        }
        String loginId = unique("g");
        String userId = newUser(depart, loginId, "pw");
        act("roleScopeAction!addSelUser", "roleId", roleId, "departId", depart, "grid1_selected", row("userId", userId));
        // The user inherits the role's operate grant through the scope, so he sees m1 and nothing
        // else.
        logsIn(loginId, "pw");
        assertEquals(List.of(m1), menus(false));
    }

    @Test
    public void roleScopesTheirUsersAndGrants() throws Exception {
        assertEquals("/sysapp/organization/roleScope.jsp", page("roleScopeAction"));
        String roleId = newRoleScope(depart);
        assertEquals("/sysapp/organization/roleScopeEdit.jsp", page("roleScopeAction!toEdit", "roleId", roleId));
        String loginId = unique("s");
        String userId = newUser(depart, loginId, "pw");
        String[] scope = {"roleId", roleId, "departId", depart};
        assertEquals("/sysapp/organization/roleScopeUserSlt.jsp", page("roleScopeAction!toRoleScopeUserSlt", scope));
        Map found = act("roleScopeAction!queryUsersForSlt", "roleId", roleId, "departId2", depart, "departId", depart);
        assertEquals(userId, list(found, "grid1").get(0).get("userId"));
        act("roleScopeAction!addSelUser", "roleId", roleId, "departId", depart, "grid1_selected", row("userId", userId));
        assertEquals(userId, list(act("roleScopeAction!querySltUsers", scope), "grid2").get(0).get("userId"));

        String operate = "roleScopeAction!saveRoleScopeAclOperate";
        // Saving before the purview page was opened fails, since the role scope to save for is
        // taken from that earlier page call.
        assertEquals(false, act(operate, "ids", row("id", m1, "checked", "true")).get("success"));
        assertEquals("/sysapp/organization/funcOpPurview.jsp", page("roleScopeAction!toFuncOpPurview", scope));
        act(operate, "ids", row("id", m1, "checked", "true"));
        assertEquals("/sysapp/organization/funcGrantingPurview.jsp", page("roleScopeAction!toFuncGrantingPurview", scope));
        // With re "1", m2 is granted for passing on, so it shows in the grant tree and not in the
        // operate tree.
        act("roleScopeAction!saveRoleScopeAclGranting", "ids", row("id", m2, "checked", "true", "re", "1"));
        logsIn(loginId, "pw");
        assertEquals(List.of(m1), menus(false));
        assertEquals(List.of(m2), menus(true));

        // The session belongs to the scope's user now, so the admin logs in again before removing
        // him.
        loginAsAdmin();
        act("roleScopeAction!delSelUser", "roleId", roleId, "departId", depart, "grid2_selected", row("userId", userId));
        assertTrue(list(act("roleScopeAction!querySltUsers", scope), "grid2").isEmpty());
        assertEquals(false, act("roleScopeAction!delete").get("success"));
        // row(scope) gives the selected row with both the roleId and departId of the scope.
        act("roleScopeAction!delete", "roleScopeList_selected", row(scope));
        assertTrue(list(act("roleScopeAction!query", "departId", depart), "roleScopeList").isEmpty());
    }

    @Test
    public void aUserIsGrantedMenusButNotByHimself() throws Exception {
        String loginId = unique("n");
        String userId = newUser(depart, loginId, "pw");
        assertEquals("/sysapp/organization/funcOpPurview.jsp", page("userAction!toFuncOpPurview", "userId", userId));
        act("userAction!saveFunOpPurviewData", "ids", row("id", m1, "checked", "true"));
        assertEquals("/sysapp/organization/funcGrantingPurview.jsp", page("userAction!toFuncGrantingPurview", "userId", userId));
        act("userAction!saveFunGrantingPurview", "ids", row("id", m2, "checked", "true", "re", "1"));
        // Saving is refused once the page is opened for user "1"; per the test's name, a user may
        // not grant menus to himself.
        page("userAction!toFuncOpPurview", "userId", "1");
        assertEquals(false, act("userAction!saveFunOpPurviewData", "ids", row("id", m2, "checked", "true")).get("success"));
        logsIn(loginId, "pw");
        assertEquals(List.of(m1), menus(false));
        assertEquals(List.of(m2), menus(true));
    }

    /** The menus to consign to the user, null where it is refused. */
    private Object toConsign(String userId) throws Exception {
        page("consignationAction!toConsign", "userId", userId);
        // The consignable menus are read from opTree, which stays null when consigning is refused.
        return request.getAttribute("opTree");
    }

    @Test
    public void menusAreConsignedForAPeriodAndTakenBack() throws Exception {
        String giver = unique("c");
        String giverId = newUser(depart, giver, "pw");
        act("roleScopeAction!addSelUser", "roleId", newRoleScope(depart), "departId", depart, "grid1_selected", row("userId", giverId));
        String receiver = unique("t");
        String receiverId = newUser(depart, receiver, "pw");
        page("userAction!toFuncOpPurview", "userId", giverId);
        act("userAction!saveFunOpPurviewData", "ids", row("id", m1, "checked", "true"));
        // While the session is still the admin, the receiver gets no consignable tree.
        assertNull(toConsign(receiverId));
        logsIn(giver, "pw");
        assertEquals("/sysapp/organization/consignation.jsp", page("consignationAction"));
        // The giver cannot consign to himself, but he can offer m1 to the receiver.
        assertNull(toConsign(giverId));
        assertTrue(toConsign(receiverId).toString().contains(m1));

        String today = LocalDate.now().toString();
        String yesterday = LocalDate.now().minusDays(1).toString();
        String save = "consignationAction!saveConsignInfo";
        // A period starting yesterday is refused, and so is one that ends before it starts.
        assertEquals(false, act(save, "userId", receiverId, "startTime", yesterday, "endTime", today).get("success"));
        assertEquals(false, act(save, "userId", receiverId, "startTime", today, "endTime", yesterday).get("success"));
        // A single-day period, today to today, is accepted, and the answer row carries the
        // consignation id needed to cancel it.
        Map row = list(act(save, "userId", receiverId, "departId", depart, "ids", row("id", m1), "startTime", today,
                "endTime", today), "userList").get(0);
        assertNotNull(row.get("consignationRoleId"));
        logsIn(receiver, "pw");
        // During the period the receiver sees the consigned m1.
        assertEquals(List.of(m1), menus(false));

        logsIn(giver, "pw");
        // Cancelling without a consignationRoleId fails; with it, the receiver loses m1.
        assertEquals(false, act("consignationAction!cancelConsign").get("success"));
        act("consignationAction!cancelConsign", "consignationRoleId", (String) row.get("consignationRoleId"));
        logsIn(receiver, "pw");
        assertTrue(menus(false).isEmpty());
    }
}
