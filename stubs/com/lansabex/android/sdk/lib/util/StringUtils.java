/*
 * Stand-in for the vendor SDK's string helper (outside code that can't be had).
 */
package com.lansabex.android.sdk.lib.util;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equal(String a, String b) {
        return isEqual(a, b);
    }

    public static boolean equals(String a, String b) {
        return isEqual(a, b);
    }

    /** Splits around each occurrence of the plain separator (no regular expression); null gives an empty list. */
    public static List<String> split(String source, String separator) {
        List<String> parts = new ArrayList<String>();
        if (source != null) {
            int start = 0;
            int index;
            while ((index = source.indexOf(separator, start)) >= 0) {
                parts.add(source.substring(start, index));
                start = index + separator.length();
            }
            parts.add(source.substring(start));
        }
        return parts;
    }
}
