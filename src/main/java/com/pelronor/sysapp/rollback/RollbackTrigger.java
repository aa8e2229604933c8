/*
 * Records every row change of a table in ae79, together with the SQL that reverses it, and replays
 * that SQL on request. genTrigger attaches an AFTER row trigger of this class. H2 calls init once
 * to learn the column order and key columns, then calls fire for each changed row. fire builds a
 * WHERE condition from the key and writes the reversing statement. rollback later reads that
 * statement back, refuses while a later open entry exists for the same table and key, and runs it
 * with ROLLING set so that fire skips logging its own changes.
 */
package com.pelronor.sysapp.rollback;

import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import org.h2.api.Trigger;

/**
 * The rollback log's trigger: writes each insert, update and delete of its table into ae79 with
 * the SQL that undoes it. Its static methods are the procedures PRC_GEN_TRIGGER and PRC_ROLLBACK.
 */
public class RollbackTrigger implements Trigger {

    /** Set while a rollback runs its undo SQL, which is not logged again. */
    private static final ThreadLocal<Boolean> ROLLING = new ThreadLocal<Boolean>();

    /**
     * Table name as H2 passes it; quote() wraps it wherever it enters SQL.
     */
    private String table;
    /**
     * Column names in ordinal order, so index i matches element i of the row arrays fire receives.
     */
    private final List<String> columns = new ArrayList<String>();
    /**
     * Positions within columns of the primary-key columns, or every position when the table has no
     * primary key.
     */
    private final List<Integer> keys = new ArrayList<Integer>();

    @Override
    public void init(Connection conn, String schemaName, String triggerName, String tableName,
            boolean before, int type) throws SQLException {
        table = tableName;
        // Ordering by ordinal_position is what lets fire, where and literal pair columns.get(i)
        // with row[i].
        PreparedStatement ps = conn.prepareStatement("SELECT column_name FROM information_schema.columns"
                + " WHERE table_schema = ? AND table_name = ? ORDER BY ordinal_position");
        ps.setString(1, schemaName);
        ps.setString(2, tableName);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            columns.add(rs.getString(1));
        }
        // Each key column name becomes its position within columns: with columns [ID, NAME] and
        // key ID this adds 0.
        rs = conn.getMetaData().getPrimaryKeys(null, schemaName, tableName);
        while (rs.next()) {
            keys.add(columns.indexOf(rs.getString("COLUMN_NAME")));
        }
        // Without a primary key every column goes into the WHERE condition, so a row is matched by
        // all its values.
        if (keys.isEmpty()) {
            for (int i = 0; i < columns.size(); i++) {
                keys.add(i);
            }
        }
    }

    @Override
    public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException {
        // Set only by rollback on this thread, so the undo statement's own changes do not write
        // fresh entries.
        if (ROLLING.get() != null) {
            return;
        }
        // The key comes from the row as it now stands, because that is the row the undo statement
        // must find: the new row for insert and update, the old row for delete.
        String key = where(newRow == null ? oldRow : newRow);
        StringBuilder undo = new StringBuilder();
        // An insert is undone by deleting the row, a delete by inserting every old column value,
        // and an update by setting every column back to its old value on the row found by the new
        // key.
        if (oldRow == null) {
            undo.append("DELETE FROM ").append(quote(table)).append(" WHERE ").append(key);
        } else if (newRow == null) {
            undo.append("INSERT INTO ").append(quote(table)).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                undo.append(i == 0 ? "" : ", ").append(quote(columns.get(i)));
            }
            undo.append(") VALUES (");
            for (int i = 0; i < columns.size(); i++) {
                undo.append(i == 0 ? "" : ", ").append(literal(oldRow[i]));
            }
            undo.append(")");
        } else {
            undo.append("UPDATE ").append(quote(table)).append(" SET ");
            for (int i = 0; i < columns.size(); i++) {
                undo.append(i == 0 ? "" : ", ").append(quote(columns.get(i))).append(" = ").append(literal(oldRow[i]));
            }
            undo.append(" WHERE ").append(key);
        }
        // aaa790 gets the table, aaa791 the letter I, D or U, aaa793 the key condition and aaa822
        // the undo SQL. aaa792 starts at '0', the open state that rollback looks for.
        PreparedStatement ps = conn.prepareStatement("INSERT INTO ae79 (aae790, aaa790, aaa791, aaa793, aaa822, aae036, aaa792)"
                + " VALUES (NEXT VALUE FOR seq_framework, ?, ?, ?, ?, LOCALTIMESTAMP, '0')");
        ps.setString(1, table);
        ps.setString(2, oldRow == null ? "I" : newRow == null ? "D" : "U");
        ps.setString(3, key);
        ps.setString(4, undo.toString());
        ps.executeUpdate();
    }

    /** The condition that finds the row by its key (all its columns when the table has none). */
    private String where(Object[] row) throws SQLException {
        StringBuilder where = new StringBuilder();
        // Example: keys [0], columns [ID, NAME] and row [5, "a"] give "ID" = 5. A null key value
        // yields IS NULL, because = NULL matches nothing.
        for (int i : keys) {
            where.append(where.length() == 0 ? "" : " AND ").append(quote(columns.get(i)))
                    .append(row[i] == null ? " IS NULL" : " = " + literal(row[i]));
        }
        return where.toString();
    }

    private static String quote(String name) {
        // Wraps the name in double quotes and doubles any quote inside, so a"b becomes "a""b". The
        // quoted name is matched case-sensitively.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /** The value as an SQL literal. */
    private static String literal(Object value) throws SQLException {
        if (value == null) {
            return "NULL";
        }
        // toPlainString keeps BigDecimal out of exponent notation, writing 1000 rather than 1E+3.
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        // Date and time values become typed literals built from their JDBC toString form.
        if (value instanceof java.sql.Timestamp) {
            return "TIMESTAMP '" + value + "'";
        }
        if (value instanceof java.sql.Date) {
            return "DATE '" + value + "'";
        }
        if (value instanceof java.sql.Time) {
            return "TIME '" + value + "'";
        }
        // A Blob is read whole into bytes, so it falls into the byte[] branch and becomes a hex
        // literal X'...'.
        if (value instanceof Blob) {
            value = ((Blob) value).getBytes(1, (int) ((Blob) value).length());
        }
        if (value instanceof byte[]) {
            return "X'" + HexFormat.of().formatHex((byte[]) value) + "'";
        }
        // A Clob is read whole into a String, then quoted like any other text with each ' doubled,
        // so O'Neil becomes 'O''Neil'.
        if (value instanceof Clob) {
            value = ((Clob) value).getSubString(1, (int) ((Clob) value).length());
        }
        return "'" + value.toString().replace("'", "''") + "'";
    }

    /** Procedure PRC_GEN_TRIGGER: puts the rollback log's trigger on the table. */
    public static void genTrigger(Connection conn, String tableName) throws SQLException {
        Statement st = conn.createStatement();
        // IF NOT EXISTS makes a repeat call harmless. AFTER means fire sees the final rows, and
        // the trigger is named trg_rb_ plus the table name.
        st.execute("CREATE TRIGGER IF NOT EXISTS " + quote("trg_rb_" + tableName) + " AFTER INSERT, UPDATE, DELETE ON "
                + quote(tableName) + " FOR EACH ROW CALL '" + RollbackTrigger.class.getName() + "'");
    }

    /** Procedure PRC_ROLLBACK: runs the undo SQL of log entry aae790 and marks it rolled back by aaa794. */
    public static void rollback(Connection conn, String aae790, String aaa794) throws SQLException {
        // Only an entry still in state '0' can be undone; a missing or already rolled-back entry
        // fails here.
        PreparedStatement ps = conn.prepareStatement("SELECT aaa790, aaa793, aaa822 FROM ae79 WHERE aae790 = ? AND aaa792 = '0'");
        ps.setString(1, aae790);
        ResultSet rs = ps.executeQuery();
        if (!rs.next()) {
            throw new SQLException("日志" + aae790 + "不存在或已回退。");
        }
        String sql = rs.getString(3);
        // Refuses while a later open entry (larger aae790) has the same table and the same key
        // condition text, so the changes of one row are undone newest first.
        ps = conn.prepareStatement("SELECT COUNT(*) FROM ae79 WHERE aaa790 = ? AND aaa793 = ? AND aae790 > ? AND aaa792 = '0'");
        ps.setString(1, rs.getString(1));
        ps.setString(2, rs.getString(2));
        ps.setString(3, aae790);
        ResultSet later = ps.executeQuery();
        later.next();
        if (later.getInt(1) > 0) {
            throw new SQLException("该数据之后还有未回退的操作，须先回退它们。");
        }
        // The flag is removed in finally, so a failing undo statement does not leave this thread's
        // later changes unlogged.
        ROLLING.set(Boolean.TRUE);
        try {
            conn.createStatement().executeUpdate(sql);
        } finally {
            ROLLING.remove();
        }
        // The entry is marked '1' with aaa794 and the time only after the undo SQL has succeeded;
        // a failure leaves it open.
        ps = conn.prepareStatement("UPDATE ae79 SET aaa792 = '1', aaa794 = ?, aaa795 = LOCALTIMESTAMP WHERE aae790 = ?");
        ps.setString(1, aaa794);
        ps.setString(2, aae790);
        ps.executeUpdate();
    }
}
