package com.pelronor.sysapp.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import org.springframework.mock.web.MockHttpServletResponse;

public class RoleAndGrantTest extends OrganizationTestCase {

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

    /** The test menus the logged-in user may use (or with re grant on). */
    private List<String> menus(boolean re) {
        List<String> ids = new ArrayList<String>();
        for (Object node : ((TreeGrantService) applicationContext.getBean("resourceGrantingTreeService"))
                .getTreeNodesList(null, UserSession.getUserSession(request).getUser(), null, re, null, null)) {
            if (((Map) node).get("id").equals(m1) || ((Map) node).get("id").equals(m2)) {
                ids.add((String) ((Map) node).get("id"));
            }
        }
        return ids;
    }

    private static String ids(String id, String more) {
        return "[{\"id\":\"" + id + "\",\"checked\":\"true\"" + more + "}]";
    }

    private String page(String uri, String... params) throws Exception {
        request.removeAllParameters();
        request.clearAttributes();
        response = new MockHttpServletResponse();
        for (int i = 0; i < params.length; i += 2) {
            request.setParameter(params[i], params[i + 1]);
        }
        run(uri);
        return response.getForwardedUrl();
    }

    @Test
    public void rolesAreListedCreatedEditedAndDeleted() throws Exception {
        assertEquals("/sysapp/organization/roleEdit.jsp", page("/system/roleAction!toSave.do"));
        String name = unique("角色");
        call("/system/roleAction!save.do", "name", name, "type", "02");
        Map role = list(call("/system/roleAction!query.do", "name", name), "roleList").get(0);
        call("/system/roleAction!update.do", "roleId", (String) role.get("roleId"), "name", name + "改", "type", "02");
        assertEquals("/sysapp/organization/roleEdit.jsp", page("/system/roleAction!toEdit.do", "roleId", (String) role.get("roleId")));
        assertEquals(false, call("/system/roleAction!delete.do").get("success"));
        call("/system/roleAction!delete.do", "roleList_selected", "[{\"roleId\":\"" + role.get("roleId") + "\"}]");
        assertTrue(list(call("/system/roleAction!query.do", "name", name), "roleList").isEmpty());
    }

    @Test
    public void roleDepartmentsAndMenusAreAssigned() throws Exception {
        String name = unique("角色");
        call("/system/roleAction!save.do", "name", name, "type", "02");
        String roleId = (String) list(call("/system/roleAction!query.do", "name", name), "roleList").get(0).get("roleId");
        assertEquals("/sysapp/organization/rsAssignView.jsp", page("/system/roleAction!toRsAssignView.do", "roleId", roleId));
        assertEquals(false, call("/system/roleAction!saveRsAssign.do", "roleId", roleId).get("success"));
        call("/system/roleAction!saveRsAssign.do", "roleId", roleId, "ids", ids(depart, ""));
        assertEquals(roleId, list(call("/system/roleScopeAction!query.do", "departId", depart), "roleScopeList").get(0).get("roleId"));

        assertEquals(false, call("/system/roleAction!saveOpGranting.do", "roleId", roleId).get("success"));
        call("/system/roleAction!saveOpGranting.do", "roleId", roleId, "ids", ids(m1, ""));
        page("/system/roleAction!toOpGrantingView.do", "roleId", roleId);
        for (Map node : (List<Map>) JSonFactory.json2bean(request.getAttribute("opTree").toString(), List.class)) {
            assertEquals(node.get("id").equals(m1) ? "true" : "false", node.get("checked"));
        }
        String loginId = unique("g");
        newUser(depart, loginId, "pw");
        call("/system/roleScopeAction!addSelUser.do", "roleId", roleId, "departId", depart, "grid1_selected",
                "[{\"userId\":\"" + userId(depart, loginId) + "\"}]");
        logsIn(loginId, "pw");
        assertEquals(List.of(m1), menus(false));
    }

    @Test
    public void roleScopesTheirUsersAndGrants() throws Exception {
        assertEquals("/sysapp/organization/roleScope.jsp", page("/system/roleScopeAction.do"));
        String roleId = newRoleScope(depart);
        assertEquals("/sysapp/organization/roleScopeEdit.jsp", page("/system/roleScopeAction!toEdit.do", "roleId", roleId));
        String loginId = unique("s");
        String userId = newUser(depart, loginId, "pw");
        assertEquals("/sysapp/organization/roleScopeUserSlt.jsp",
                page("/system/roleScopeAction!toRoleScopeUserSlt.do", "roleId", roleId, "departId", depart));
        Map found = call("/system/roleScopeAction!queryUsersForSlt.do", "roleId", roleId, "departId2", depart, "departId", depart);
        assertEquals(userId, list(found, "grid1").get(0).get("userId"));
        String selected = "[{\"userId\":\"" + userId + "\"}]";
        call("/system/roleScopeAction!addSelUser.do", "roleId", roleId, "departId", depart, "grid1_selected", selected);
        assertEquals(userId, list(call("/system/roleScopeAction!querySltUsers.do", "roleId", roleId, "departId", depart), "grid2").get(0).get("userId"));

        assertEquals(false, call("/system/roleScopeAction!saveRoleScopeAclOperate.do", "ids", ids(m1, "")).get("success"));
        assertEquals("/sysapp/organization/funcOpPurview.jsp",
                page("/system/roleScopeAction!toFuncOpPurview.do", "roleId", roleId, "departId", depart));
        call("/system/roleScopeAction!saveRoleScopeAclOperate.do", "ids", ids(m1, ""));
        assertEquals("/sysapp/organization/funcGrantingPurview.jsp",
                page("/system/roleScopeAction!toFuncGrantingPurview.do", "roleId", roleId, "departId", depart));
        call("/system/roleScopeAction!saveRoleScopeAclGranting.do", "ids", ids(m2, ",\"re\":\"1\""));
        logsIn(loginId, "pw");
        assertEquals(List.of(m1), menus(false));
        assertEquals(List.of(m2), menus(true));

        loginAsAdmin();
        call("/system/roleScopeAction!delSelUser.do", "roleId", roleId, "departId", depart, "grid2_selected", selected);
        assertTrue(list(call("/system/roleScopeAction!querySltUsers.do", "roleId", roleId, "departId", depart), "grid2").isEmpty());
        assertEquals(false, call("/system/roleScopeAction!delete.do").get("success"));
        call("/system/roleScopeAction!delete.do", "roleScopeList_selected", "[{\"roleId\":\"" + roleId + "\",\"departId\":\"" + depart + "\"}]");
        assertTrue(list(call("/system/roleScopeAction!query.do", "departId", depart), "roleScopeList").isEmpty());
    }

    @Test
    public void aUserIsGrantedMenusButNotByHimself() throws Exception {
        String loginId = unique("n");
        String userId = newUser(depart, loginId, "pw");
        assertEquals("/sysapp/organization/funcOpPurview.jsp", page("/system/userAction!toFuncOpPurview.do", "userId", userId));
        call("/system/userAction!saveFunOpPurviewData.do", "ids", ids(m1, ""));
        assertEquals("/sysapp/organization/funcGrantingPurview.jsp", page("/system/userAction!toFuncGrantingPurview.do", "userId", userId));
        call("/system/userAction!saveFunGrantingPurview.do", "ids", ids(m2, ",\"re\":\"1\""));
        page("/system/userAction!toFuncOpPurview.do", "userId", "1");
        assertEquals(false, call("/system/userAction!saveFunOpPurviewData.do", "ids", ids(m2, "")).get("success"));
        logsIn(loginId, "pw");
        assertEquals(List.of(m1), menus(false));
        assertEquals(List.of(m2), menus(true));
    }

    @Test
    public void menusAreConsignedForAPeriodAndTakenBack() throws Exception {
        String giver = unique("c");
        String giverId = newUser(depart, giver, "pw");
        call("/system/roleScopeAction!addSelUser.do", "roleId", newRoleScope(depart), "departId", depart,
                "grid1_selected", "[{\"userId\":\"" + giverId + "\"}]");
        String receiver = unique("t");
        String receiverId = newUser(depart, receiver, "pw");
        page("/system/userAction!toFuncOpPurview.do", "userId", giverId);
        call("/system/userAction!saveFunOpPurviewData.do", "ids", ids(m1, ""));
        assertNull(toConsign(receiverId));
        logsIn(giver, "pw");
        assertEquals("/sysapp/organization/consignation.jsp", page("/system/consignationAction.do"));
        assertNull(toConsign(giverId));
        assertTrue(toConsign(receiverId).toString().contains(m1));

        String today = LocalDate.now().toString();
        assertEquals(false, call("/system/consignationAction!saveConsignInfo.do", "userId", receiverId,
                "startTime", LocalDate.now().minusDays(1).toString(), "endTime", today).get("success"));
        assertEquals(false, call("/system/consignationAction!saveConsignInfo.do", "userId", receiverId,
                "startTime", today, "endTime", LocalDate.now().minusDays(1).toString()).get("success"));
        Map row = list(call("/system/consignationAction!saveConsignInfo.do", "userId", receiverId, "departId", depart,
                "ids", "[{\"id\":\"" + m1 + "\"}]", "startTime", today, "endTime", today), "userList").get(0);
        assertNotNull(row.get("consignationRoleId"));
        logsIn(receiver, "pw");
        assertEquals(List.of(m1), menus(false));

        logsIn(giver, "pw");
        assertEquals(false, call("/system/consignationAction!cancelConsign.do").get("success"));
        call("/system/consignationAction!cancelConsign.do", "consignationRoleId", (String) row.get("consignationRoleId"));
        logsIn(receiver, "pw");
        assertTrue(menus(false).isEmpty());
    }

    /** The menus to consign to the user, null where it is refused. */
    private Object toConsign(String userId) throws Exception {
        page("/system/consignationAction!toConsign.do", "userId", userId);
        return request.getAttribute("opTree");
    }
}
