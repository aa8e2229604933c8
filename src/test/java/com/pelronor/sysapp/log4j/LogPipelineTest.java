/*
 * Checks the logging pipeline end to end: log servers and logged classes are managed through the
 * /system actions, and real log4j events are expected to reach the database through the log topic.
 * The serverip query parameter joins ip and port with '~', so the event tests read back what this
 * JVM logged. Those tests must call awaitListener before logging, then poll logAction!query with
 * awaitLog or occurrences for up to 10 s, because delivery is asynchronous. Names and messages
 * carry System.nanoTime() so that rows and lines left in today's log by earlier runs never match.
 */
package com.pelronor.sysapp.log4j;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelronor.ActionTestCase;
import com.pelronor.sysapp.log4j.domain.LogDomain;
import com.pelronor.sysframework.dto.ParamDTO;
import com.pelronor.sysframework.log4j.LogService;
import com.pelronor.sysframework.service.ServiceLocator;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;
import org.springframework.jms.listener.DefaultMessageListenerContainer;

/**
 * Log servers, logged classes and the events that reach the database through the log topic.
 */
public class LogPipelineTest extends ActionTestCase {

    @Test
    public void serversAreAddedFoundEditedAndDeleted() throws Exception {
        loginAsAdmin();
        run("/system/serverMgrAction!toAdd.do");
        assertEquals("/sysapp/log/serverEdit.jsp", response.getForwardedUrl());
        // The apostrophe tests quoting in the JSON the page builds, and the nanoTime suffix keeps
        // the name unique across runs.
        String name = "srv'" + System.nanoTime();
        call("/system/serverMgrAction!save.do", "serverip", "10.7.1.1", "servername", name, "serverport", "9001", "loglevel", "INFO");
        send("/system/logAction.do");
        // The name is expected in servernameJSON with its quote escaped as \', since the page
        // embeds it in a single-quoted literal.
        assertTrue(request.getAttribute("servernameJSON").toString().contains("'name':'" + name.replace("'", "\\'") + "'"));
        List rows = rows(call("/system/serverMgrAction!query.do", "q_servername", name), "serverGrid");
        assertEquals(1, rows.size());
        Object id = ((Map) rows.get(0)).get("id");

        // Only servername is sent in the modified row, and the serverip check further down shows
        // that the other columns survive a partial edit.
        Map answer = call("/system/serverMgrAction!saveEdit.do", "serverGrid_modified", "[{\"id\":\"" + id + "\",\"servername\":\"" + name + "x\"}]");
        assertEquals(true, answer.get("success"));
        rows = rows(call("/system/serverMgrAction!query.do", "q_servername", name + "x"), "serverGrid");
        assertEquals("10.7.1.1", ((Map) rows.get(0)).get("serverip"));

        // With no serverGrid_selected rows, delete answers success false rather than deleting
        // anything.
        assertEquals(false, call("/system/serverMgrAction!delete.do").get("success"));
        assertEquals(true, call("/system/serverMgrAction!delete.do", "serverGrid_selected", "[{\"id\":\"" + id + "\"}]").get("success"));
        assertEquals(0, rows(call("/system/serverMgrAction!query.do", "q_servername", name + "x"), "serverGrid").size());
        run("/system/serverMgrAction!setLog.do");
        assertEquals("/sysapp/log/logConfigSet.jsp", response.getForwardedUrl());
    }

    @Test
    public void classLevelsFollowTheRowsOfThisServer() throws Exception {
        // Class levels are applied for the server row whose ip matches this property, so it is set
        // before any save and cleared in finally so other tests see no server ip.
        System.setProperty("log.serverIp", "10.7.2.1");
        try {
            loginAsAdmin();
            call("/system/serverMgrAction!save.do", "serverip", "10.7.2.1", "servername", "cls", "serverport", "8080", "loglevel", "INFO");
            Object serverId = ((Map) rows(call("/system/serverMgrAction!query.do", "q_serverip", "10.7.2.1"), "serverGrid").get(0)).get("id");
            String debugClass = "com.pelronor.test.Debug" + System.nanoTime();
            String errorClass = "com.pelronor.test.Error" + System.nanoTime();
            call("/system/classMgrAction!save.do", "server_id", "" + serverId, "classname", debugClass, "loglevel", "DEBUG");
            // Each class save answers the whole classGrid of that server, here the two rows just
            // added.
            List rows = rows(call("/system/classMgrAction!save.do", "server_id", "" + serverId, "classname", errorClass, "loglevel", "ERROR"), "classGrid");
            assertEquals(2, rows.size());
            // The saved levels are expected to be live on the log4j loggers of this JVM right
            // after the save returns.
            assertTrue(Logger.getLogger(debugClass).isDebugEnabled());
            assertFalse(Logger.getLogger(errorClass).isInfoEnabled());

            rows = rows(call("/system/classMgrAction!query.do", "q_server_id", "" + serverId, "q_loglevel", "ERROR"), "classGrid");
            assertEquals(1, rows.size());
            Object errorId = ((Map) rows.get(0)).get("id");
            call("/system/classMgrAction!saveEdit.do", "classGrid_modified", "[{\"id\":\"" + errorId + "\",\"loglevel\":\"WARN\"}]");
            // ERROR edited to WARN: WARN is now enabled while INFO stays off.
            assertTrue(Logger.getLogger(errorClass).isEnabledFor(Level.WARN));
            assertFalse(Logger.getLogger(errorClass).isInfoEnabled());

            assertEquals(false, call("/system/classMgrAction!delete.do").get("success"));
            call("/system/classMgrAction!delete.do", "classGrid_selected", "[{\"id\":\"" + errorId + "\"}]");
            // Once its row is deleted, the class no longer has its own level and INFO passes
            // again.
            assertTrue(Logger.getLogger(errorClass).isInfoEnabled());
        } finally {
            System.clearProperty("log.serverIp");
        }
    }

    @Test
    public void loggedEventIsQueriedAndShownWhole() throws Exception {
        loginAsAdmin();
        // Without this wait, the event logged below could be published before the listener
        // subscribed and would never arrive.
        awaitListener();
        String text = "pipeline " + System.nanoTime();
        // The second line checks that a multi-line message is stored whole, even if the list view
        // shows only its start.
        Logger.getLogger(LogPipelineTest.class).info(text + "\nsecond line");
        String msg = awaitLog(text, "serverip", "127.0.0.1~8080");
        // Each event in the list reads " LEVEL [logger]\tmessage", so the class name and tab are
        // part of the match.
        assertTrue(msg, msg.contains(" INFO [" + LogPipelineTest.class.getName() + "]\t" + text));

        String logid = null;
        // An empty ParamDTO queries every stored event; the last one whose message starts with the
        // text wins, and logid stays null if none matches.
        for (Object row : ((LogService) ServiceLocator.getService("logService")).query(new ParamDTO())) {
            if (((LogDomain) row).getMsg().startsWith(text)) {
                logid = ((LogDomain) row).getLogid().toString();
            }
        }
        send("/system/logAction!toMsgInfo.do", "logid", logid);
        assertEquals(text + "\nsecond line", request.getAttribute("msg"));
    }

    @Test
    public void failingServiceLogsItsStackTrace() throws Exception {
        loginAsAdmin();
        awaitListener();
        // The line ExceptionHandler writes when a modify call throws.
        String logged = "ERROR [" + com.pelronor.sysapp.log4j.service.ExceptionHandler.class.getName() + "]\t执行modify时有异常抛出";
        // Today's log keeps lines from earlier tests, so the count is taken before and only an
        // increase proves this call logged.
        int before = occurrences(logged);
        // The id "bad" makes the edit throw inside the service.
        Map answer = call("/system/serverMgrAction!saveEdit.do", "serverGrid_modified", "[{\"id\":\"bad\",\"servername\":\"x\"}]");
        assertEquals(false, answer.get("success"));
        // Waits at most 100 × 100 ms = 10 s for the count to grow.
        for (int i = 0; i < 100 && occurrences(logged) == before; i++) {
            Thread.sleep(100);
        }
        assertTrue(occurrences(logged) > before);
    }

    @Test
    public void convertedObjectIsTheMessageBody() throws Exception {
        javax.jms.Connection c = ((javax.jms.ConnectionFactory) ServiceLocator.getService("logConnectionFactory")).createConnection();
        try {
            javax.jms.Session session = c.createSession(false, javax.jms.Session.AUTO_ACKNOWLEDGE);
            // DefaultMessageConverter wraps the object in a Map whose "POJO" entry holds it as
            // serialized bytes, inside an ObjectMessage.
            Object body = ((javax.jms.ObjectMessage) new DefaultMessageConverter().toMessage("event", session)).getObject();
            assertTrue(((Map) body).get("POJO") instanceof byte[]);
        } finally {
            // The connection is closed in finally so a failed assertion does not leave it open.
            c.close();
        }
    }

    private List rows(Map answer, String grid) {
        // Action answers keep grid rows under "lists", keyed by the grid name.
        return (List) ((Map) answer.get("lists")).get(grid);
    }

    /** The listener subscribes to the topic in a thread of its own: events sent before are not heard. */
    private void awaitListener() throws InterruptedException {
        DefaultMessageListenerContainer c = (DefaultMessageListenerContainer) ServiceLocator.getService("logListenerContainer");
        // Polls for up to 10 s and returns quietly if the container never registers; the later
        // wait for the log then fails instead.
        for (int i = 0; i < 100 && !c.isRegisteredWithDestination(); i++) {
            Thread.sleep(100);
        }
    }

    private String todaysLog(String... params) throws Exception {
        // String.valueOf turns a missing msg into "null", so callers can always search the result.
        return String.valueOf(((Map) call("/system/logAction!query.do", params).get("data")).get("msg"));
    }

    private int occurrences(String text) throws Exception {
        // Pattern.quote escapes the brackets in the text, and the limit -1 keeps trailing empty
        // parts: "aXbX" split on X gives ["a","b",""], so 3 − 1 = 2 occurrences.
        return todaysLog().split(Pattern.quote(text), -1).length - 1;
    }

    /** Today's events as logAction!query answers them, once they hold the text (up to 10 s). */
    private String awaitLog(String text, String... params) throws Exception {
        for (int i = 0; i < 100; i++) {
            String msg = todaysLog(params);
            if (msg.contains(text)) {
                return msg;
            }
            Thread.sleep(100);
        }
        // fail throws, so the null return only satisfies the compiler.
        fail("not logged: " + text);
        return null;
    }
}
