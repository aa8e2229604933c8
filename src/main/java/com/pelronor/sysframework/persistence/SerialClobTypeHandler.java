/*
 * MyBatis type handler that passes Clob parameters through and turns every CLOB read, by column
 * name, by index or from a callable statement, into a SerialClob held in memory.
 */
package com.pelronor.sysframework.persistence;

import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.rowset.serial.SerialClob;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Reads a CLOB as a Clob held in memory, which stays readable after the statement's connection
 * is closed (the database's own Clob does not).
 */
public class SerialClobTypeHandler extends BaseTypeHandler<Clob> {

    public void setNonNullParameter(PreparedStatement ps, int i, Clob parameter, JdbcType jdbcType) throws SQLException {
        // Null parameters never arrive here; BaseTypeHandler sets SQL NULL for them itself.
        ps.setClob(i, parameter);
    }

    public Clob getNullableResult(ResultSet rs, String columnName) throws SQLException {
        return copy(rs.getClob(columnName));
    }

    public Clob getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return copy(rs.getClob(columnIndex));
    }

    public Clob getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return copy(cs.getClob(columnIndex));
    }

    /**
     * SerialClob copies the whole text when it is built, so the result no longer depends on the
     * connection. A null column stays null.
     */
    private static Clob copy(Clob clob) throws SQLException {
        return clob == null ? null : new SerialClob(clob);
    }
}
