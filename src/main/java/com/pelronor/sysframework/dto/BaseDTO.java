/*
 * A string-keyed HashMap whose readers turn stored values, typed or text, into String, BigDecimal,
 * Integer, Long or java.sql.Date. A missing or blank value gives null.
 */
package com.pelronor.sysframework.dto;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;

/**
 * A map of named values with typed readers.
 */
public class BaseDTO extends HashMap<String, Object> implements DTO {

    public String getAsString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public BigDecimal getAsBigDecimal(String key) {
        Object value = get(key);
        if (value == null || value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        // Text is trimmed first; non-numeric text throws NumberFormatException.
        String text = value.toString().trim();
        return text.length() == 0 ? null : new BigDecimal(text);
    }

    public Integer getAsInteger(String key) {
        BigDecimal value = getAsBigDecimal(key);
        // intValue drops the fraction, so 12.7 gives 12; getAsLong works the same way.
        return value == null ? null : value.intValue();
    }

    public Long getAsLong(String key) {
        BigDecimal value = getAsBigDecimal(key);
        return value == null ? null : value.longValue();
    }

    /** Reads "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss". */
    public java.sql.Date getAsDate(String key) {
        Object value = get(key);
        if (value == null || value instanceof java.sql.Date) {
            return (java.sql.Date) value;
        }
        // Any other java.util.Date, Timestamp included, is converted by its millisecond value.
        if (value instanceof java.util.Date) {
            return new java.sql.Date(((java.util.Date) value).getTime());
        }
        String text = value.toString().trim();
        if (text.length() == 0) {
            return null;
        }
        // More than ten characters is read as date and time; the time of day stays in the result's
        // millisecond value.
        if (text.length() > 10) {
            return new java.sql.Date(Timestamp.valueOf(text).getTime());
        }
        return java.sql.Date.valueOf(text);
    }
}
