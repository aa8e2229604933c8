package com.pelronor.sysapp.organization;

import com.pelronor.ActionTestCase;

import java.util.List;
import java.util.Map;

/**
 * Helpers of the organization tests: new departments, users and role scopes made through the actions.
 */
public abstract class OrganizationTestCase extends ActionTestCase {

    private static int count;

    protected static String unique(String prefix) {
        return prefix + System.currentTimeMillis() % 100000 + "_" + count++;
    }

    protected static Map data(Map answer) {
        return (Map) answer.get("data");
    }

    protected static List<Map> list(Map answer, String grid) {
        return (List<Map>) ((Map) answer.get("lists")).get(grid);
    }

    /** A new department under parent, its id. */
    protected String newDepart(String parent) throws Exception {
        return (String) data(call("/system/departAction!save.do", "parentDepartId", parent, "name", unique("部门"),
                "departType", "1")).get("departId");
    }

    /** A new user of the department with password pw, his id. */
    protected String newUser(String departId, String loginId, String pw) throws Exception {
        call("/system/userAction!save.do", "loginId", loginId, "password", pw, "name", loginId, "sex", "1",
                "departId", departId);
        return userId(departId, loginId);
    }

    protected String userId(String departId, String loginId) throws Exception {
        for (Map row : list(call("/system/userAction!query.do", "departId", departId), "userList")) {
            if (loginId.equals(row.get("loginId"))) {
                return (String) row.get("userId");
            }
        }
        return null;
    }

    /** A new role (type 02) with a scope in the department, its id. */
    protected String newRoleScope(String departId) throws Exception {
        String name = unique("角色");
        call("/system/roleScopeAction!save.do", "departId", departId, "name", name, "type", "02");
        for (Map row : list(call("/system/roleScopeAction!query.do", "departId", departId), "roleScopeList")) {
            if (name.equals(row.get("name"))) {
                return (String) row.get("roleId");
            }
        }
        return null;
    }

    /** Whether the login succeeds; the session is then that user's. */
    protected boolean logsIn(String loginId, String pw) throws Exception {
        request.removeAllParameters();
        request.setParameter("loginId", loginId);
        request.setParameter("password", pw);
        response = new org.springframework.mock.web.MockHttpServletResponse();
        return "/system/indexNetAction.do".equals(run("/login.do"));
    }
}
