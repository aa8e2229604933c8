/*
 * Formats dates as text with a new SimpleDateFormat per call, so no formatter is shared between
 * threads.
 */
package com.pelronor.sysframework.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers.
 */
public class DateUtil {

    public static String datetimeToString(Date date) {
        // A null date gives null.
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
