/*
 * Parses TRC lines, where each <n> tag gives the duration of the text after it, into TrcLines with
 * one region per tagged segment, and removes the tag markup from the stored text. A line with no
 * positive tag keeps its raw source as text and gets no regions. Its duration is then the sum of
 * its region durations, or, without regions, a span worked out from the default duration. Line
 * handling is inherited from LrcParser, and the results are Lyric2 objects.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TrcParser extends LrcParser {

    /**
     * Non-greedy digits between angle brackets; group 1 holds the number.
     */
    private static final Pattern TIME_TAG_PATTERN = Pattern.compile("<(\\d+?)>");

    @Override
    protected final LyricLineBase createLine(long sourceTime, String text) {

        return parseTrcLine(sourceTime, text);
    }

    private static TrcLine parseTrcLine(long time, String source) {

        TrcLine line = new TrcLine();
        line.setStartTime(time);

        StringBuilder sb = new StringBuilder();
        int start;
        int end = 0;

        int duration = 0;
        Matcher m = TIME_TAG_PATTERN.matcher(source);
        while (m.find()) {
            // A segment is emitted when the next tag is found, using the previous tag's duration;
            // e.g. "<300>He<400>llo" gives (2,300) here and (3,400) after the loop. Text before
            // the first tag, and after a zero tag, is left out of the built text.
            if (duration > 0) {
                start = end;
                end = m.start();
                String text = source.substring(start, end);
                sb.append(text);
                TrcTimeRegion tr = new TrcTimeRegion(text.length(), duration);
                line.addRegion(tr);
            }

            end = m.end();
            duration = 0;
            try {
                // A number that fails to parse, such as one too large for an int, leaves the
                // duration at 0.
                duration = Integer.parseInt(m.group(1).trim());
            } catch (NumberFormatException e) {
            }
        }

        // The text after the last tag becomes the final region.
        if (duration > 0) {
            String text = source.substring(end);
            sb.append(text);
            TrcTimeRegion tr = new TrcTimeRegion(text.length(), duration);
            line.addRegion(tr);
        }

        if (line.getRegions() == null) {
            line.setText(source);
        } else {
            line.setText(sb.toString());
        }
        return line;
    }

    @Override
    protected final long getLineDuration(LyricLineBase line, long defaultDuration) {

        TrcLine l = (TrcLine) line;

        long startTime = line.getStartTime();
        ArrayList<TrcTimeRegion> regions = l.getRegions();
        if (regions == null) {
            // Without regions, a start past defaultDuration gets 5000; otherwise the line runs
            // until defaultDuration.
            return startTime > defaultDuration ? 5000L : defaultDuration - startTime;
        } else {
            long duration = 0;
            for (TrcTimeRegion region : regions) {
                duration += region.getDuration();
            }
            return duration;
        }
    }

    @Override
    protected final Lyric createLyric(String path) {

        return new Lyric2(path);
    }
}
