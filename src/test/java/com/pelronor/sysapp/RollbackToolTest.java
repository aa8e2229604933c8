/*
 * Exercises the rollback tool end to end. Each test creates a uniquely named table and has
 * genTrigger put a logging trigger on it. It then changes rows with plain JDBC and reads and
 * replays the logged changes through the rollback actions. log fetches one day's entries for the
 * table with norb "0", and rollback sends a grid selection as a JSON array.
 */
package com.pelronor.sysapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelronor.ActionTestCase;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class RollbackToolTest extends ActionTestCase {

    private JdbcTemplate db;
    private String table;

    @Before
    public void tableWithTrigger() throws Exception {
        db = new JdbcTemplate(applicationContext.getBean("dataSource", javax.sql.DataSource.class));
        // The nanoTime suffix keeps each test's table separate, because no test drops its table.
        table = "rbt" + System.nanoTime();
        // The columns cover text, a decimal with two places and a timestamp, which are the value
        // kinds a rollback has to rebuild.
        db.execute("CREATE TABLE " + table + " (id VARCHAR(10) PRIMARY KEY, name VARCHAR(20), amount NUMBER(10,2), at TIMESTAMP)");
        loginAsAdmin();
        // The selection is a JSON array of grid rows keyed by tablename.
        Map answer = call("/system/genTriggerAction!genTrigger.do", "tableGrid_selected", "[{\"tablename\":\"" + table + "\"}]");
        assertEquals(Boolean.TRUE, answer.get("success"));
    }

    private List<Map> log() throws Exception {
        // The tests treat index 0 as the latest change and index 1 as the one before it, so this
        // list must come back newest first.
        return (List<Map>) ((Map) call("/system/rollbackToolAction!queryLog.do", "days", "1", "norb", "0", "aaa790", table)
                .get("lists")).get("logGrid");
    }

    private Map rollback(String selected) throws Exception {
        return call("/system/rollbackToolAction!doRollback.do", "logGrid_selected", selected);
    }

    /** The page's list. */
    private List<Map> page(String uri, String grid) throws Exception {
        run(uri);
        // This grid is read from the value stack the action left behind, not from a JSON answer.
        return (List<Map>) findValueAfterExecute("lists." + grid);
    }

    @Test
    public void generatedTriggerIsListed() throws Exception {
        List<Map> tables = page("/system/genTriggerAction.do", "tableGrid");
        assertTrue(tables.stream().anyMatch(t -> table.equals(t.get("tablename")) && "1".equals(t.get("hastrigger"))));
    }

    @Test
    public void logIsBrowsed() throws Exception {
        db.update("INSERT INTO " + table + " VALUES ('k', 'a', 1, LOCALTIMESTAMP)");
        db.update("DELETE FROM " + table);
        assertFalse(page("/system/rollbackToolAction.do", "logGrid").isEmpty());
        // After an insert and then a delete, index 1 is the insert.
        Object insert = log().get(1).get("aae790");
        Map constraint = (Map) call("/system/rollbackToolAction!queryConstraint.do", "aae790", "" + insert).get("lists");
        assertEquals(1, ((List) constraint.get("constraintGrid")).size());
        // The SQL shown for undoing the insert starts with DELETE FROM.
        assertTrue(((String) ((List<Map>) constraint.get("sqlGrid")).get(0).get("aaa822")).startsWith("DELETE FROM"));
        Map trace = (Map) call("/system/rollbackToolAction!queryTrace.do", "aae790", "" + insert).get("lists");
        // The trace holds both logged changes to the row: the insert and the delete.
        assertEquals(2, ((List) trace.get("traceGrid")).size());
        Map codes = (Map) call("/system/rollbackToolAction!queryAppCode.do", "aaa811", "AAA792").get("lists");
        // Code list AAA792 is expected to have exactly two entries.
        assertEquals(2, ((List) codes.get("appCodeGrid")).size());
    }

    @Test
    public void rollbackRestoresRowsInOrder() throws Exception {
        // The doubled quote stores O'Brien, so the rollback's rebuilt SQL has to escape the quote.
        db.update("INSERT INTO " + table + " VALUES ('k', 'O''Brien', 12.5, TIMESTAMP '2026-01-02 03:04:05')");
        db.update("UPDATE " + table + " SET name = 'x', amount = NULL");
        List<Map> log = log();
        // Index 0 is the update and index 1 the insert before it. Each selection marks aaa792 as
        // "0".
        String update = "[{\"aae790\":\"" + log.get(0).get("aae790") + "\",\"aaa792\":\"0\"}]";
        String insert = "[{\"aae790\":\"" + log.get(1).get("aae790") + "\",\"aaa792\":\"0\"}]";
        // Out of order: the older insert is refused while the newer update has not been rolled
        // back.
        assertEquals(Boolean.FALSE, rollback(insert).get("success"));
        assertEquals(Boolean.TRUE, rollback(update).get("success"));
        // The update cleared amount and changed name. The single concatenated string checks that
        // the quote, the decimal and the timestamp all come back exactly.
        assertEquals("O'Brien|12.5|2026-01-02 03:04:05", db.queryForObject(
                "SELECT name || '|' || amount || '|' || at FROM " + table, String.class));
        db.update("DELETE FROM " + table);
        // The delete is now the newest entry, at index 0.
        String delete = "[{\"aae790\":\"" + log().get(0).get("aae790") + "\",\"aaa792\":\"0\"}]";
        assertEquals(Boolean.TRUE, rollback(delete).get("success"));
        assertEquals("O'Brien", db.queryForObject("SELECT name FROM " + table, String.class));
        assertEquals(1, log().size());
    }

    @Test
    public void badSelectionsAreRefused() throws Exception {
        // Three selections are each refused: an empty one, two rows at once, and a row whose
        // aaa792 is "1".
        assertEquals(Boolean.FALSE, rollback("[]").get("success"));
        assertEquals(Boolean.FALSE, rollback("[{\"aae790\":\"1\",\"aaa792\":\"0\"},{\"aae790\":\"2\",\"aaa792\":\"0\"}]").get("success"));
        assertEquals(Boolean.FALSE, rollback("[{\"aae790\":\"1\",\"aaa792\":\"1\"}]").get("success"));
    }
}
