package com.pelronor.sysapp.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.opensymphony.xwork2.ActionProxy;
import com.pelronor.sysapp.organization.action.BatchImpDepartAction;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;

public class DepartmentAndUserTest extends OrganizationTestCase {

    @Before
    public void logIn() throws Exception {
        loginAsAdmin();
    }

    @Test
    public void departmentTreeAndChildren() throws Exception {
        run("/system/departAction.do");
        assertEquals("/sysapp/organization/depart.jsp", response.getForwardedUrl());
        assertTrue(request.getAttribute("departTree").toString().contains("id:'01'"));
        String child = newDepart("01");
        request.setParameter("id", "01");
        assertTrue(run("/system/departAction!getAsyncData.do").contains("id:'" + child + "'"));
        request.removeAllParameters();
        assertTrue(run("/system/departAction!getAsyncData.do").contains("id:'01'"));
    }

    @Test
    public void newDepartmentsTakeTheNextIdAndOrder() throws Exception {
        String parent = newDepart("01");
        Map toAdd = data(call("/system/departAction!toAdd.do", "parentDepartId", parent, "departType", "1"));
        assertNull(toAdd.get("maxUdi"));
        assertEquals(1, toAdd.get("orderId"));
        assertEquals(parent + "01", newDepart(parent));
        assertEquals(parent + "02", newDepart(parent));
        toAdd = data(call("/system/departAction!toAdd.do", "parentDepartId", parent, "departType", "1"));
        assertEquals(parent + "02", toAdd.get("maxUdi"));
        assertEquals(3, toAdd.get("orderId"));
        assertEquals(false, call("/system/departAction!toAdd.do", "parentDepartId", parent).get("success"));
        assertEquals(false, call("/system/departAction!toAdd.do", "departType", "1").get("success"));
        assertEquals(false, call("/system/departAction!save.do", "parentDepartId", "x", "name", "n").get("success"));
    }

    @Test
    public void editSortAndDeleteDepartments() throws Exception {
        String parent = newDepart("01");
        String first = newDepart(parent);
        String second = newDepart(parent);
        assertEquals(false, call("/system/departAction!toEdit.do", "departId", "nope").get("success"));
        assertEquals(false, call("/system/departAction!update.do", "departId", "nope", "name", "n").get("success"));
        call("/system/departAction!update.do", "departId", first, "name", "改名", "departType", "2");
        Map edited = data(call("/system/departAction!toEdit.do", "departId", first));
        assertEquals("改名", edited.get("name"));
        assertEquals("2", edited.get("departType"));

        call("/system/departAction!sort.do", "departId", second, "parentDepartId", parent, "orderId", "1");
        request.setParameter("id", parent);
        String children = run("/system/departAction!getAsyncData.do");
        assertTrue(children.indexOf(second) < children.indexOf(first));
        assertEquals(2, data(call("/system/departAction!toEdit.do", "departId", first)).get("orderId"));

        assertEquals(false, call("/system/departAction!delete.do").get("success"));
        call("/system/departAction!delete.do", "departId", parent);
        assertEquals(false, call("/system/departAction!toEdit.do", "departId", second).get("success"));
    }

    @Test
    public void departmentsAreReadFromAnXlsFile() throws Exception {
        File file = File.createTempFile("departs", ".xls");
        try (HSSFWorkbook workbook = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = workbook.createSheet();
            String[][] rows = {{"名称", "上级"}, {"甲", "01"}, {"乙", "01"}};
            for (int i = 0; i < rows.length; i++) {
                sheet.createRow(i).createCell(0).setCellValue(rows[i][0]);
                sheet.getRow(i).createCell(1).setCellValue(rows[i][1]);
            }
            workbook.write(out);
        }
        BatchImpDepartAction action = importFile(file, "departs.xls");
        List departs = (List) action.getLists().get("departList");
        assertEquals(2, departs.size());
        assertTrue(action.isSuccess());
        assertFalse(importFile(file, "departs.txt").isSuccess());
        assertFalse(importFile(null, null).isSuccess());
    }

    private BatchImpDepartAction importFile(File file, String name) throws Exception {
        HttpSession session = request.getSession();
        ActionProxy proxy = getActionProxy("/system/batchImpDepartAction!save.do");
        request.setSession(session);
        BatchImpDepartAction action = (BatchImpDepartAction) proxy.getAction();
        action.setTheFile(file);
        action.setTheFileFileName(name);
        proxy.execute();
        return action;
    }

    @Test
    public void usersAreCreatedEditedMovedAndDeleted() throws Exception {
        String depart = newDepart("01");
        String other = newDepart("01");
        run("/system/userAction!toSave.do");
        assertEquals("/sysapp/organization/userEdit.jsp", response.getForwardedUrl());
        String loginId = unique("u");
        String userId = newUser(depart, loginId, "pw");
        assertEquals(false, call("/system/userAction!save.do", "loginId", loginId, "password", "x", "departId", depart)
                .get("success"));

        request.setParameter("userId", userId);
        run("/system/userAction!toEdit.do");
        assertEquals("/sysapp/organization/userEdit.jsp", response.getForwardedUrl());
        call("/system/userAction!update.do", "userId", userId, "name", "新名", "sex", "2");
        assertEquals("新名", list(call("/system/userAction!query.do", "departId", depart), "userList").get(0).get("name"));

        run("/system/userAction!toChangeDept.do");
        assertEquals("/sysapp/organization/userChangeDept.jsp", response.getForwardedUrl());
        String selected = "[{\"userId\":\"" + userId + "\"}]";
        call("/system/userAction!changeDepart.do", "userList_selected", selected, "departId", other);
        assertEquals(userId, userId(other, loginId));
        call("/system/userAction!delete.do", "userList_selected", selected);
        assertNull(userId(other, loginId));
    }

    @Test
    public void passwordsAreResetAndChanged() throws Exception {
        String depart = newDepart("01");
        String loginId = unique("p");
        String userId = newUser(depart, loginId, "p1");
        call("/system/userAction!resetPassword.do", "userList_selected", "[{\"userId\":\"" + userId + "\"}]",
                "newPass", "p2");
        assertTrue(logsIn(loginId, "p2"));

        assertEquals(false, call("/system/userPassAction!changePassword.do", "loginId", loginId, "oldPass", "bad",
                "newPass", "x").get("success"));
        assertEquals(false, call("/system/userPassAction!changePassword.do", "loginId", "nobody", "oldPass", "p2",
                "newPass", "x").get("success"));
        call("/system/userPassAction!changePassword.do", "loginId", loginId, "oldPass", "p2", "newPass", "p3");
        assertTrue(logsIn(loginId, "p3"));
        assertEquals("原始密码错误", call("/system/userPassAction!changePasswordWidthCurrent.do", "oldPass", "bad",
                "newPass", "x").get("msg"));
        call("/system/userPassAction!changePasswordWidthCurrent.do", "oldPass", "p3", "newPass", "p4");
        assertTrue(logsIn(loginId, "p4"));
        call("/system/userPassAction!resetPasswordWidthCurrent.do", "oldPass", "p4", "newPass", "p5");
        assertTrue(logsIn(loginId, "p5"));
        assertEquals("原始密码错误", call("/system/userAction!resetPasswordWidthCurrent.do", "oldPass", "p4",
                "newPass", "x").get("msg"));
        call("/system/userAction!resetPasswordWidthCurrent.do", "oldPass", "p5", "newPass", "p6");
        assertFalse(logsIn(loginId, "p5"));
        assertTrue(logsIn(loginId, "p6"));
    }

    @Test
    public void roleScopesOfAUserAreAddedAndRemoved() throws Exception {
        String depart = newDepart("01");
        String roleId = newRoleScope(depart);
        String userId = newUser(depart, unique("r"), "pw");
        request.setParameter("userId2", userId);
        run("/system/userAction!toUserRoleScopeEdit.do");
        assertEquals("/sysapp/organization/userRoleScopeEdit.jsp", response.getForwardedUrl());

        List<Map> free = list(call("/system/userAction!getRoleScopeForSlt.do", "departId2", depart, "userId2", userId), "grid1");
        assertEquals(roleId, free.get(0).get("roleId"));
        String scope = "[{\"roleId\":\"" + roleId + "\",\"departId\":\"" + depart + "\"}]";
        call("/system/userAction!addUserRoleScope.do", "grid1_selected", scope, "userId2", userId);
        List<Map> held = list(call("/system/userAction!getUserRoleScope.do", "userId2", userId), "grid2");
        assertEquals(roleId, held.get(0).get("roleId"));
        assertEquals("02", held.get(0).get("type"));
        assertTrue(list(call("/system/userAction!getRoleScopeForSlt.do", "departId2", depart, "userId2", userId), "grid1").isEmpty());
        call("/system/userAction!removeUserRoleScope.do", "grid2_selected", scope, "userId2", userId);
        assertTrue(list(call("/system/userAction!getUserRoleScope.do", "userId2", userId), "grid2").isEmpty());
    }

    @Test
    public void lockedUsersCannotLogIn() throws Exception {
        String loginId = unique("l");
        String userId = newUser(newDepart("01"), loginId, "pw");
        run("/system/userLockManagementAction.do");
        assertEquals("/sysapp/organization/userLockManagement.jsp", response.getForwardedUrl());
        String selected = "[{\"userId\":\"" + userId + "\"}]";
        Map locked = call("/system/userLockManagementAction!lock.do", "usersList_selected", selected, "loginId", loginId);
        assertEquals("1", list(locked, "usersList").get(0).get("isLock"));
        assertFalse(logsIn(loginId, "pw"));
        loginAsAdmin();
        call("/system/userLockManagementAction!unlock.do", "usersList_selected", selected);
        assertTrue(logsIn(loginId, "pw"));
    }
}
