/*
 * Timing steps for lines kept in start-time order: finishTimes clips lengths, locateLine finds the
 * line playing at a position by binary search.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

import java.util.List;

/**
 * Time helpers shared by the lyric layouts.
 */
public final class LyricUtils {

    /**
     * Makes every line end no later than the next one starts, and gives a last line without a
     * time of its own the rest of the lyric.
     */
    public static void finishTimes(List<? extends LyricLineBase> lines, long duration) {
        for (int i = 0; i < lines.size(); i++) {
            LyricLineBase line = lines.get(i);
            long end = i + 1 < lines.size() ? lines.get(i + 1).getStartTime() : duration;
            // Lengths are only cut, except a last line with no length, which runs to duration;
            // lines at 1000 ms (width 5000) and 3000 ms leave the first 2000 ms long.
            if (line.getStartTime() + line.getWidth() > end || (i + 1 == lines.size() && line.getWidth() <= 0)) {
                line.truncateToWidth((int) (end - line.getStartTime()));
            }
        }
    }

    /** The index of the last line starting at or before pos; -1 when none does. */
    public static int locateLine(List<? extends LyricLine> lines, long pos) {
        int low = 0;
        int high = lines.size() - 1;
        int found = -1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            // With times 0, 1000 and 5000, pos 3000 gives 1; among equal times the last is found.
            if (lines.get(mid).getTime() <= pos) {
                found = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return found;
    }
}
