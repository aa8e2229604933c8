/*
 * Gives action tests a session and helpers over the Struts/Spring test harness. login posts
 * credentials to the login action, run executes one URI on a fresh response, send replaces all
 * request parameters before running, and call parses send's output as JSON. The mock request is
 * reused between calls within a test, so its session keeps whoever logged in last.
 */
package com.pelronor;

import java.util.Map;

import org.apache.struts2.StrutsSpringJUnit4TestCase;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.pelronor.sysframework.util.json.JSonFactory;

/**
 * Runs actions by URL through the real struts.xml and Spring context, on an in-memory database.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "classpath:spring/*.xml")
public abstract class ActionTestCase extends StrutsSpringJUnit4TestCase<Object> {

    /** Logs in as the seeded administrator. */
    protected void loginAsAdmin() throws Exception {
        login("admin", "admin");
    }

    protected void login(String loginId, String password) throws Exception {
        request.setParameter("loginId", loginId);
        request.setParameter("password", password);
        run("/login.do");
        // Removes the credentials so they are not sent again with the next action.
        request.removeAllParameters();
    }

    /** Runs the action and answers what it wrote; a redirect answers its URL, as response.getRedirectedUrl() does. */
    protected String run(String uri) throws Exception {
        // A new response for each run keeps one action's body and its forwarded or redirected URL
        // out of the next run's checks.
        response = new org.springframework.mock.web.MockHttpServletResponse();
        // Without clearing the stored stack, a second action in the same test would run on the
        // previous action's value stack.
        request.removeAttribute(org.apache.struts2.ServletActionContext.STRUTS_VALUESTACK_KEY);
        if (com.opensymphony.xwork2.ActionContext.getContext() != null) { // nor the last action's stack to chain from
            com.opensymphony.xwork2.ActionContext.getContext().setValueStack(null);
        }
        try {
            return executeAction(uri);
        } catch (javax.servlet.ServletException e) {
            // The harness reports a redirect as a ServletException. A recorded redirect URL turns
            // it into a normal answer, and any other failure is rethrown.
            if (response.getRedirectedUrl() == null) {
                throw e;
            }
            return response.getRedirectedUrl();
        }
    }

    /** Runs the action with only the parameters given as name, value pairs and answers what it wrote. */
    protected String send(String uri, String... params) throws Exception {
        request.removeAllParameters();
        // Parameters are read in name/value pairs. An odd count fails with
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < params.length; i += 2) {
            request.setParameter(params[i], params[i + 1]);
        }
        return run(uri);
    }

    /** Runs the action as send does and reads its JSON answer. */
    protected Map call(String uri, String... params) throws Exception {
        return (Map) JSonFactory.json2bean(send(uri, params), Map.class);
    }
}
