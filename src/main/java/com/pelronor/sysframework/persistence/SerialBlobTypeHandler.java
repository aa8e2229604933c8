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
 * A BLOB read as a Blob that stays readable after the statement's connection is closed.
 */
public class SerialBlobTypeHandler extends BaseTypeHandler<Blob> {

    public void setNonNullParameter(PreparedStatement ps, int i, Blob parameter, JdbcType jdbcType) throws SQLException {
        ps.setBlob(i, parameter);
    }

    public Blob getNullableResult(ResultSet rs, String columnName) throws SQLException {
        return serial(rs.getBytes(columnName));
    }

    public Blob getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        return serial(rs.getBytes(columnIndex));
    }

    public Blob getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        return serial(cs.getBytes(columnIndex));
    }

    private static Blob serial(byte[] bytes) throws SQLException {
        return bytes == null ? null : new SerialBlob(bytes);
    }
}
