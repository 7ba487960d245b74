package com.brirodex.planner.time.clock.manager.reminder.customs.EditCustom;

import java.util.Locale;

public class Strings {
    /**
     * Null items gives "null". A null startBefore or endAfter is omitted, and null elements print
     * as "null".
     */
    public static String join(String separator, Iterable<?> items, String startBefore, String endAfter) {
        if (items == null) return "null";
        StringBuilder sb = new StringBuilder();
        int count = 0;
        if (startBefore != null) sb.append(startBefore);
        for (Object item : items) {
            if (count++ > 0) sb.append(separator);
            sb.append(item);
        }
        if (endAfter != null) sb.append(endAfter);
        return sb.toString();
    }


    /** Returns true if the string is null or 0-length. */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }


    /** Returns string in correct print format (English locale is used)*/
    public static String format(String format, Object... args) {
        // Always use English format so not dependent on locale of device
        return String.format(Locale.ENGLISH, format, args);
    }

    /** Returns true if the string is null, 0-length, or only whitespace. */
    public static boolean isWhitespace(CharSequence str) {
        // Null and empty both count as whitespace.
        if (isEmpty(str)) return true;
        int l = str.length();
        for (int i = 0; i < l; ++i) {
            if (!Character.isWhitespace(str.charAt(i))) return false;
        }
        return true;
    }
}
