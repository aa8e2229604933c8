/*
 * Copies a map onto a bean. copyMapToObject walks the entries, findSetter picks a one-argument
 * setter for each key, and convert turns the value into that setter's parameter type.
 */
package com.pelronor.sysframework.util;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Map;

/**
 * Copies map entries onto a bean's setters.
 */
public class ReflectUtil {

    /**
     * Sets each property of target whose name is a key of source, converting text to the setter's
     * type; empty values are set (as null) only with setEmpty.
     */
    public static void copyMapToObject(Map source, Object target, boolean setEmpty) {
        for (Object entry : source.entrySet()) {
            Object key = ((Map.Entry) entry).getKey();
            Object value = ((Map.Entry) entry).getValue();
            // Entries are skipped for non-String or empty keys, and for values
            // ValidateUtil.isEmpty reports unless setEmpty is true. Keys without a matching setter
            // are ignored.
            if (!(key instanceof String) || ((String) key).length() == 0 || (!setEmpty && ValidateUtil.isEmpty(value))) {
                continue;
            }
            Method setter = findSetter(target.getClass(), (String) key, value);
            if (setter != null) {
                try {
                    setter.invoke(target, convert(value, setter.getParameterTypes()[0]));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("cannot set " + key, e);
                }
            }
        }
    }

    private static Method findSetter(Class type, String property, Object value) {
        // Only the first letter is capitalised, so key userName looks for setUserName.
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        Method found = null;
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 1) {
                // A setter whose parameter type already fits the value wins at once. Among the
                // others a String setter is preferred, otherwise the first one found.
                if (value != null && method.getParameterTypes()[0].isInstance(value)) {
                    return method;
                }
                found = found == null || method.getParameterTypes()[0] == String.class ? method : found;
            }
        }
        return found;
    }

    private static Object convert(Object value, Class type) {
        if (value == null || type.isInstance(value)) {
            return value;
        }
        String text = value.toString().trim();
        if (type == String.class) {
            // String targets get the untrimmed text.
            return value.toString();
        }
        if (text.length() == 0) {
            // Blank text gives null for object types and the zero value for primitives, false for
            // boolean.
            return type.isPrimitive() ? convert("0", type) : null;
        }
        if (type == Integer.class || type == int.class) {
            // Fractions are cut off, so " 12.9 " becomes 12.
            return new BigDecimal(text).intValue();
        }
        if (type == Long.class || type == long.class) {
            return new BigDecimal(text).longValue();
        }
        if (type == BigDecimal.class) {
            return new BigDecimal(text);
        }
        if (type == Boolean.class || type == boolean.class) {
            // Only 1, or true in any letter case, counts as true.
            return "1".equals(text) || "true".equalsIgnoreCase(text);
        }
        if (type == java.sql.Timestamp.class) {
            // A ten-character date gets midnight appended, so a plain date fits Timestamp.valueOf.
            return java.sql.Timestamp.valueOf(text.length() == 10 ? text + " 00:00:00" : text);
        }
        if (java.util.Date.class.isAssignableFrom(type)) {
            // Other Date types take only the first ten characters as the date and drop any time.
            return java.sql.Date.valueOf(text.substring(0, 10));
        }
        // Unknown target types get the value unchanged.
        return value;
    }
}
