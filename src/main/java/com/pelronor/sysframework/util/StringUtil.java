/*
 * Static text helpers with no shared state: emptiness tests, removing a set of characters,
 * splitting on one character, and turning Chinese characters into pinyin initials through
 * pinyin4j.
 */
package com.pelronor.sysframework.util;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * Only null and the zero-length string count as empty, so "  " is not empty here, unlike
     * ValidateUtil.isEmpty.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /** The text without any of the characters in chars. */
    public static String deleteAny(String text, String chars) {
        // Null text comes back as null and empty text as itself; an empty or null chars removes
        // nothing.
        if (isEmpty(text) || isEmpty(chars)) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (chars.indexOf(c) < 0) {
                out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Null text gives null, and empty text gives one empty part.
     */
    public static String[] split(String text, char separator) {
        if (text == null) {
            return null;
        }
        List<String> parts = new ArrayList<String>();
        int from = 0;
        // Every separator closes a part, so adjacent or trailing separators give empty parts:
        // "a,,b," with ',' gives "a", "", "b", "".
        for (int i = text.indexOf(separator); i >= 0; i = text.indexOf(separator, from)) {
            parts.add(text.substring(from, i));
            from = i + 1;
        }
        parts.add(text.substring(from));
        return parts.toArray(new String[0]);
    }

    /** The pinyin initials of a name, other characters as they are. */
    public static String getPYString(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            // A character pinyin4j has no reading for, such as a letter or digit, is copied;
            // otherwise the first letter of its first reading is used, so only the first reading
            // of a character with several counts.
            out.append(pinyin == null || pinyin.length == 0 ? c : pinyin[0].charAt(0));
        }
        return out.toString();
    }
}
