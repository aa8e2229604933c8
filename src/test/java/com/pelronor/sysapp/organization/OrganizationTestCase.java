/*
 * Gives the organization tests their shared helpers. act and page prefix an action name with
 * /system and suffix .do, for a JSON answer or a forwarded page. data, list and row read and build
 * the JSON shapes the grids exchange. newDepart, newUser and newRoleScope create records and find
 * their ids again by querying for the unique name just used. unique names come from the clock plus
 * a per-class counter.
 */
package com.pelronor.sysapp.organization;

import com.pelronor.ActionTestCase;

import java.util.List;
import java.util.Map;


/**
 * Helpers of the organization tests: /system actions by name; departments, users, role scopes.
 */
public abstract class OrganizationTestCase extends ActionTestCase {

    /**
     * Incremented for every name, so names made within the same millisecond still differ.
     */
    private static int count;

    protected static String unique(String prefix) {
        // The time is cut to five digits: prefix "u" at a time ending in 12345 with count 0 gives
        // "u12345_0".
        return prefix + System.currentTimeMillis() % 100000 + "_" + count++;
    }

    /** The JSON answer of /system/action.do. */
    protected Map act(String action, String... params) throws Exception {
        return call("/system/" + action + ".do", params);
    }

    /** Runs /system/action.do and answers the page it forwards to. */
    protected String page(String action, String... params) throws Exception {
        // Attributes are cleared first so a value left by an earlier call cannot satisfy the next
        // check.
        request.clearAttributes();
        send("/system/" + action + ".do", params);
        return response.getForwardedUrl();
    }

    protected static Map data(Map answer) {
        return (Map) answer.get("data");
    }

    protected static List<Map> list(Map answer, String grid) {
        return (List<Map>) ((Map) answer.get("lists")).get(grid);
    }

    /** Grid rows as JSON: one object of the given key and value pairs. */
    protected static String row(String... pairs) {
        StringBuilder json = new StringBuilder("[{");
        // Pairs are read two at a time, so an odd count throws on pairs[i + 1]; row("userId", "7")
        // gives [{"userId":"7"}], with values not escaped.
        for (int i = 0; i < pairs.length; i += 2) {
            json.append(i == 0 ? "" : ",").append('"').append(pairs[i]).append("\":\"").append(pairs[i + 1]).append('"');
        }
        return json.append("}]").toString();
    }

    /** A new department under parent, its id. */
    protected String newDepart(String parent) throws Exception {
        // The answer's data carries the id the action assigned; names are unique, and the type is
        // always "1".
        return (String) data(act("departAction!save", "parentDepartId", parent, "name", unique("部门"), "departType", "1"))
                .get("departId");
    }

    /** A new user of the department with password pw, his id. */
    protected String newUser(String departId, String loginId, String pw) throws Exception {
        act("userAction!save", "loginId", loginId, "password", pw, "name", loginId, "sex", "1", "departId", departId);
        // The id is not in the save answer, so it is found by loginId in the department's user
        // list; null if the save failed.
        return userId(departId, loginId);
    }

    protected String userId(String departId, String loginId) throws Exception {
        for (Map row : list(act("userAction!query", "departId", departId), "userList")) {
            if (loginId.equals(row.get("loginId"))) {
                return (String) row.get("userId");
            }
        }
        // Null when the department lists no user with that loginId.
        return null;
    }

    /** A new role (type 02) with a scope in the department, its id. */
    protected String newRoleScope(String departId) throws Exception {
        String name = unique("角色");
        act("roleScopeAction!save", "departId", departId, "name", name, "type", "02");
        // The role is found by its unique name among the department's role scopes; null if none
        // matches.
        for (Map row : list(act("roleScopeAction!query", "departId", departId), "roleScopeList")) {
            if (name.equals(row.get("name"))) {
                return (String) row.get("roleId");
            }
        }
        return null;
    }

    /** Whether the login succeeds; the session is then that user's. */
    protected boolean logsIn(String loginId, String pw) throws Exception {
        // Success is the login answering with the index action's URL; any other answer, such as a
        // locked or wrong login, is false.
        return "/system/indexNetAction.do".equals(send("/login.do", "loginId", loginId, "password", pw));
    }
}
