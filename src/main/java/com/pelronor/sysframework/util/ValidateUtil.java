/*
 * One static test of emptiness for any object, where blank text also counts as empty.
 */
package com.pelronor.sysframework.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Tells empty values: null, blank text, and empty collections, maps and arrays.
 */
public class ValidateUtil {

    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            // Text is trimmed first, so "  " is empty but " a " is not.
            return value.toString().trim().length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map) value).isEmpty();
        }
        // Any other object, such as a number or an array with elements, is not empty.
        return value.getClass().isArray() && Array.getLength(value) == 0;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }
}
