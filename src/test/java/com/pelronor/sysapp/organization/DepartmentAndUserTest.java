/*
 * Drives the department and user actions as the logged-in admin and checks their effects through
 * later queries and pages. Departments are made under the root "01" through newDepart, with ids
 * that extend the parent's id by a two-digit sequence. Most checks read back through getAsyncData,
 * toEdit or userAction!query rather than trusting an action's own answer. Users are found again by
 * loginId inside their department, and logsIn switches the session to that user, so the
 * current-user password actions depend on the order of the logins before them. The xls import
 * bypasses the string parameters of call and sets the uploaded file on the action directly.
 */
package com.pelronor.sysapp.organization;

import static org.junit.Assert.*;

import com.opensymphony.xwork2.ActionProxy;
import com.pelronor.sysapp.organization.action.BatchImpDepartAction;
import com.pelronor.yhcip.app.organization.domain.Department;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;

public class DepartmentAndUserTest extends OrganizationTestCase {

    @Before
    public void logIn() throws Exception {
        // Every test starts as the admin, because the actions below need those rights.
        loginAsAdmin();
    }

    @Test
    public void departmentTreeAndChildren() throws Exception {
        assertEquals("/sysapp/organization/depart.jsp", page("departAction"));
        // The tree is embedded in the page as unquoted-key JS objects, so the root shows as
        // id:'01'.
        assertTrue(request.getAttribute("departTree").toString().contains("id:'01'"));
        String child = newDepart("01");
        page("departAction!getAsyncData", "id", "01");
        assertTrue(response.getContentAsString().contains(child));
        // Without an id, getAsyncData answers from the root, so the list starts with '01'.
        page("departAction!getAsyncData");
        assertTrue(response.getContentAsString().startsWith("[{id:'01'"));
        String quoted = (String) data(act("departAction!save", "parentDepartId", "01", "name", "a'b", "departType", "1")).get("departId");
        page("departAction!getAsyncData", "id", "01");
        // The quote in the name comes back escaped inside a single-quoted JS string, next to the
        // parent id in pId.
        assertTrue(response.getContentAsString().contains("{id:'" + quoted + "',pId:'01',name:'a\\'b'"));
    }

    @Test
    public void newDepartmentsTakeTheNextIdAndOrder() throws Exception {
        String parent = newDepart("01");
        Map toAdd = data(act("departAction!toAdd", "parentDepartId", parent, "departType", "1"));
        // A parent with no children yet has no maxUdi, and its first child gets orderId 1.
        assertEquals(null, toAdd.get("maxUdi"));
        assertEquals(1, toAdd.get("orderId"));
        // Child ids are the parent id plus a two-digit sequence: the first child is parent01 and
        // the second parent02.
        assertEquals(parent + "01", newDepart(parent));
        assertEquals(parent + "02", newDepart(parent));
        toAdd = data(act("departAction!toAdd", "parentDepartId", parent, "departType", "1"));
        assertEquals(parent + "02", toAdd.get("maxUdi"));
        // After two children, maxUdi is the highest child id and the next orderId is 3.
        assertEquals(3, toAdd.get("orderId"));
        // toAdd needs both parentDepartId and departType, and either one missing answers success
        // false.
        assertEquals(false, act("departAction!toAdd", "parentDepartId", parent).get("success"));
        assertEquals(false, act("departAction!toAdd", "departType", "1").get("success"));
    }

    @Test
    public void editSortAndDeleteDepartments() throws Exception {
        String parent = newDepart("01");
        String first = newDepart(parent);
        String second = newDepart(parent);
        // Unknown department ids fail in both toEdit and update rather than answering an empty
        // record.
        assertEquals(false, act("departAction!toEdit", "departId", "nope").get("success"));
        assertEquals(false, act("departAction!update", "departId", "nope", "name", "n").get("success"));
        act("departAction!update", "departId", first, "name", "改名", "departType", "2");
        assertEquals("改名", data(act("departAction!toEdit", "departId", first)).get("name"));

        // Sorting second to orderId 1 pushes first down to 2, so the children list now shows
        // second ahead of first.
        act("departAction!sort", "departId", second, "parentDepartId", parent, "orderId", "1");
        page("departAction!getAsyncData", "id", parent);
        String children = response.getContentAsString();
        assertTrue(children.indexOf(second) < children.indexOf(first));
        assertEquals(2, data(act("departAction!toEdit", "departId", first)).get("orderId"));

        assertEquals(false, act("departAction!delete").get("success"));
        // Deleting the parent also removes its children: second cannot be opened afterwards.
        act("departAction!delete", "departId", parent);
        assertEquals(false, act("departAction!toEdit", "departId", second).get("success"));
    }

    @Test
    public void aMovedDepartmentGoesWithItsNewParent() throws Exception {
        String parent = newDepart("01");
        String from = newDepart(parent);
        String to = newDepart(parent);
        String moved = newDepart(from);
        String userId = newUser(moved, unique("m"), "pw");
        // Moves the department under to while its user goes along.
        act("departAction!sort", "departId", moved, "parentDepartId", to);
        // The next child of from is still from02, so moving from01 away does not free its number
        // in from.
        assertEquals(from + "02", newDepart(from));
        // With isDisplayAllChilds 1, the user query under to reaches the moved department's user
        // one level down.
        Map below = act("roleScopeAction!queryUsersForSlt", "roleId", newRoleScope(parent), "departId2", to,
                "departId", to, "isDisplayAllChilds", "1");
        assertEquals(userId, list(below, "grid1").get(0).get("userId"));

        // Deleting the old parent leaves the moved department, now a child of to, in place.
        act("departAction!delete", "departId", from);
        assertEquals(to, data(act("departAction!toEdit", "departId", moved)).get("parentDepartId"));
        act("departAction!delete", "departId", to);
        // Deleting the new parent takes the moved department with it.
        assertEquals(false, act("departAction!toEdit", "departId", moved).get("success"));
    }

    @Test
    public void departmentsAreReadFromAnXlsFileAndMadeAsThePageDoes() throws Exception {
        File file = File.createTempFile("departs", ".xls");
        try (HSSFWorkbook workbook = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet sheet = workbook.createSheet();
            // Three rows, each a name and the parent id "01".
            for (int i = 0; i < 3; i++) {
                Row row = sheet.createRow(i);
                row.createCell(0).setCellValue("部门" + i);
                row.createCell(1).setCellValue("01");
            }
            workbook.write(out);
        }
        BatchImpDepartAction action = importFile(file, "departs.xls");
        List departs = (List) action.getLists().get("departList");
        // Three sheet rows give two departments, and the first one below is 部门1, so the sheet's
        // first row is not imported.
        assertEquals(2, departs.size());
        // the page sends each row to the department create, without a type
        Department row = (Department) departs.get(0);
        // The department is created the way the page sends each imported row, with no departType.
        String made = (String) data(act("departAction!save", "name", row.getName(), "parentDepartId", row.getParentDepartId())).get("departId");
        page("departAction!getAsyncData", "id", "01");
        // The created department shows departType '1', the value given when none is sent.
        assertTrue(response.getContentAsString().contains("{id:'" + made + "',pId:'01',name:'部门1',departType:'1'"));
        // The import refuses a file whose name lacks the .xls extension, refuses a missing file,
        // and refuses .xls content that is not a workbook.
        assertFalse(importFile(file, "departs.txt").isSuccess());
        assertFalse(importFile(null, null).isSuccess());
        java.nio.file.Files.write(file.toPath(), "not a sheet".getBytes());
        assertFalse(importFile(file, "departs.xls").isSuccess());
    }

    private BatchImpDepartAction importFile(File file, String name) throws Exception {
        // getActionProxy is expected to set up a new request, so the logged-in session is kept and
        // set back to let the upload run as the admin.
        HttpSession session = request.getSession();
        ActionProxy proxy = getActionProxy("/system/batchImpDepartAction!save.do");
        request.setSession(session);
        BatchImpDepartAction action = (BatchImpDepartAction) proxy.getAction();
        // File and file name are set on the action itself, since call passes only string
        // parameters.
        action.setTheFile(file);
        action.setTheFileFileName(name);
        proxy.execute();
        return action;
    }

    @Test
    public void usersAreCreatedEditedMovedAndDeleted() throws Exception {
        String depart = newDepart("01");
        String other = newDepart("01");
        assertEquals("/sysapp/organization/userEdit.jsp", page("userAction!toSave"));
        String loginId = unique("u");
        String userId = newUser(depart, loginId, "pw");

        assertEquals("/sysapp/organization/userEdit.jsp", page("userAction!toEdit", "userId", userId));
        // The update also moves the user into other, where the query finds the new name.
        act("userAction!update", "userId", userId, "name", "新名", "sex", "2", "departId", other);
        assertEquals("新名", list(act("userAction!query", "departId", other), "userList").get(0).get("name"));

        assertEquals("/sysapp/organization/userChangeDept.jsp", page("userAction!toChangeDept"));
        // Moves the selected users back to depart, and the lookup in depart proves the move.
        act("userAction!changeDepart", "userList_selected", row("userId", userId), "departId", depart);
        assertEquals(userId, userId(depart, loginId));
        act("userAction!delete", "userList_selected", row("userId", userId));
        // After delete, the user is no longer listed in the department.
        assertNull(userId(depart, loginId));
    }

    @Test
    public void passwordsAreResetAndChanged() throws Exception {
        String loginId = unique("p");
        String userId = newUser(newDepart("01"), loginId, "p1");
        // The admin's reset sets the new password without asking for the old one.
        act("userAction!resetPassword", "userList_selected", row("userId", userId), "newPass", "p2");
        // logsIn leaves the session as this user, so the current-user actions below act on him.
        assertTrue(logsIn(loginId, "p2"));

        String change = "userPassAction!changePassword";
        // changePassword fails on a wrong old password and on an unknown loginId.
        assertEquals(false, act(change, "loginId", loginId, "oldPass", "bad", "newPass", "x").get("success"));
        assertEquals(false, act(change, "loginId", "nobody", "oldPass", "p2", "newPass", "x").get("success"));
        act(change, "loginId", loginId, "oldPass", "p2", "newPass", "p3");
        assertTrue(logsIn(loginId, "p3"));
        change = "userPassAction!changePasswordWidthCurrent";
        // The WidthCurrent actions take the user from the session, and a wrong old password
        // answers this message in msg.
        assertEquals("原始密码错误", act(change, "oldPass", "bad", "newPass", "x").get("msg"));
        act(change, "oldPass", "p3", "newPass", "p4");
        act("userPassAction!resetPasswordWidthCurrent", "oldPass", "p4", "newPass", "p5");
        assertTrue(logsIn(loginId, "p5"));
        change = "userAction!resetPasswordWidthCurrent";
        // p4 was replaced by p5 just before, so it is now a wrong old password.
        assertEquals("原始密码错误", act(change, "oldPass", "p4", "newPass", "x").get("msg"));
        act(change, "oldPass", "p5", "newPass", "p6");
        assertFalse(logsIn(loginId, "p5"));
        assertTrue(logsIn(loginId, "p6"));
    }

    @Test
    public void roleScopesOfAUserAreAddedAndRemoved() throws Exception {
        String depart = newDepart("01");
        String roleId = newRoleScope(depart);
        String userId = newUser(depart, unique("r"), "pw");
        assertEquals("/sysapp/organization/userRoleScopeEdit.jsp", page("userAction!toUserRoleScopeEdit", "userId2", userId));

        String free = "userAction!getRoleScopeForSlt";
        // getRoleScopeForSlt lists the department's role scopes the user does not hold yet.
        assertEquals(roleId, list(act(free, "departId2", depart, "userId2", userId), "grid1").get(0).get("roleId"));
        String scope = row("roleId", roleId, "departId", depart);
        act("userAction!addUserRoleScope", "grid1_selected", scope, "userId2", userId);
        assertEquals(roleId, list(act("userAction!getUserRoleScope", "userId2", userId), "grid2").get(0).get("roleId"));
        // Once added, the scope drops out of the free list.
        assertTrue(list(act(free, "departId2", depart, "userId2", userId), "grid1").isEmpty());
        act("userAction!removeUserRoleScope", "grid2_selected", scope, "userId2", userId);
        assertTrue(list(act("userAction!getUserRoleScope", "userId2", userId), "grid2").isEmpty());
    }

    @Test
    public void lockedUsersCannotLogIn() throws Exception {
        String loginId = unique("l");
        String selected = row("userId", newUser(newDepart("01"), loginId, "pw"));
        assertEquals("/sysapp/organization/userLockManagement.jsp", page("userLockManagementAction"));
        // lock answers the grid with the locked user's isLock set to "1".
        assertEquals("1", list(act("userLockManagementAction!lock", "usersList_selected", selected, "loginId", loginId),
                "usersList").get(0).get("isLock"));
        assertFalse(logsIn(loginId, "pw"));
        // The failed login went through this session, so the admin logs in again before unlocking.
        loginAsAdmin();
        act("userLockManagementAction!unlock", "usersList_selected", selected);
        assertTrue(logsIn(loginId, "pw"));
    }
}
