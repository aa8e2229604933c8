/*
 * MyBatis type handler that writes Blob parameters unchanged and copies the database Blob into a
 * SerialBlob on every read, whether by column name, by index or from a callable statement.
 */
package com.pelronor.sysframework.persistence;

import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.rowset.serial.SerialBlob;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Reads a BLOB into a Blob held in memory, so that it can still be read after the Dao has closed
 * the statement's connection.
 */
public class SerialBlobTypeHandler extends BaseTypeHandler<Blob> {

    public void setNonNullParameter(PreparedStatement ps, int i, Blob parameter, JdbcType jdbcType) throws SQLException {
        // The Blob goes to the driver as given; BaseTypeHandler sets SQL NULL itself, so null
        // never reaches this method.
        ps.setBlob(i, parameter);
    }

    public Blob getNullableResult(ResultSet rs, String columnName) throws SQLException {
        return copy(rs.getBlob(columnName));
    }

    public Blob getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return copy(rs.getBlob(columnIndex));
    }

    public Blob getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return copy(cs.getBlob(columnIndex));
    }

    /**
     * SerialBlob copies all bytes into memory at once, so a large BLOB costs its full size. SQL
     * NULL stays null.
     */
    private static Blob copy(Blob blob) throws SQLException {
        return blob == null ? null : new SerialBlob(blob);
    }
}
