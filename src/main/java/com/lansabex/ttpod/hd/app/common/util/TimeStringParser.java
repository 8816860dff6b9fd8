/*
 * Converts "H:M:S.ms" style strings to milliseconds by peeling fields off from the right: the
 * fraction first, then seconds, minutes and hours.
 */
package com.lansabex.ttpod.hd.app.common.util;

import com.lansabex.android.sdk.lib.util.LogUtils;

import java.util.concurrent.TimeUnit;

/**
 * 将 HH:MM:ss.msec 表示的时间转换为毫秒
 */
public final class TimeStringParser {

    /**
     * On any parse error, including a null string, the error is logged and the total built so far
     * is returned; for example, "ab:30" gives 30000.
     */
    public static long parseTimeToMillis(String time) {
        long value = 0;
        try {
            int indexEnd = time.length();
            // The first dot splits off the fraction, whose digits are added as a plain millisecond
            // count. For example, "01:02:03.5" adds 5, then 3000, 120000 and 3600000, for a total
            // of 3723005.
            int lastIndexOfDot = time.indexOf('.');
            if (lastIndexOfDot >= 0) {
                value += Integer.parseInt(time.substring(lastIndexOfDot + 1));
                indexEnd = lastIndexOfDot;
            }

            int lastIndexOfColon = time.lastIndexOf(':');
            if (lastIndexOfColon >= 0) {
                value += TimeUnit.SECONDS.toMillis(Integer.parseInt(time.substring(lastIndexOfColon + 1, indexEnd)));
                int lastIndexOfColon2 = time.lastIndexOf(':', lastIndexOfColon - 1);
                if (lastIndexOfColon2 >= 0) {
                    value += TimeUnit.MINUTES.toMillis(Integer.parseInt(time.substring(lastIndexOfColon2 + 1, lastIndexOfColon)));
                    int lastIndexOfColon3 = time.lastIndexOf(':', lastIndexOfColon2 - 1);
                    if (lastIndexOfColon3 >= 0) {
                        // Any text left of a third colon is ignored.
                        value += TimeUnit.HOURS.toMillis(Integer.parseInt(time.substring(lastIndexOfColon3 + 1, lastIndexOfColon2)));
                    } else {
                        value += TimeUnit.HOURS.toMillis(Integer.parseInt(time.substring(0, lastIndexOfColon2)));
                    }
                } else {
                    // A single colon means M:S, so "05:30" gives 330000.
                    value += TimeUnit.MINUTES.toMillis(Integer.parseInt(time.substring(0, lastIndexOfColon)));
                }

            } else {
                // Without a colon, the whole string before the fraction is seconds; for example,
                // "42" gives 42000.
                value += TimeUnit.SECONDS.toMillis(Integer.parseInt(time.substring(0, indexEnd)));
            }
        } catch (Exception e) {
            LogUtils.error("TimeUnitUtils", "%s is not valid time string, need HH:MM:SS. format.", time);
        }
        return value;
    }
}
