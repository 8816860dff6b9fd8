/*
 * Turns each .lrc text line into one lyric line per leading time tag, then sizes all lines once
 * reading ends. parseLine keeps only tags that sit back to back from the start of the line, so a
 * line opening with any other tag adds nothing. finishLyric walks the lines in list order, cuts
 * each to the gap before the next one and sets the lyric's duration to the latest end.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * .lrc: lines of "[mm:ss.xx]text", one or more time tags a line; other tags ([ti:], [ar:], ...)
 * are skipped. Each line lasts until the next one starts; the last one five seconds.
 */
public class LrcParser extends LyricParser {

    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    @Override
    protected Lyric createLyric(String path) {
        return new Lyric2(path);
    }

    @Override
    protected final void parseLine(Lyric l, String line) {
        Matcher m = TIME_TAG.matcher(line);
        int textStart = 0;
        List<Long> times = new java.util.ArrayList<Long>();
        // Requiring m.start() == textStart stops at the first match not right after the previous
        // tag, so a time written inside the text stays text.
        while (m.find() && m.start() == textStart) {
            long time = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000;
            if (m.group(3) != null) {
                // Pads or cuts the fraction to three digits so it counts milliseconds: "[01:02.5]"
                // gives 60000 + 2000 + 500 = 62500, ".34" gives 340.
                String fraction = (m.group(3) + "00").substring(0, 3);
                time += Long.parseLong(fraction);
            }
            times.add(time);
            textStart = m.end();
        }
        // Every tag of the line shares the text after the last leading tag.
        String text = line.substring(textStart).trim();
        for (Long time : times) {
            l.getLines().add(createLine(time, text));
        }
    }

    protected LyricLineBase createLine(long sourceTime, String text) {
        TrcLine line = new TrcLine();
        line.setStartTime(sourceTime);
        line.setText(text);
        return line;
    }

    /**
     * How long a line lasts, given the start of the next line (0 for the last line): until the
     * next line, or 5000 ms when it starts after it.
     */
    protected long getLineDuration(LyricLineBase line, long defaultDuration) {
        long startTime = line.getStartTime();
        return startTime > defaultDuration ? 5000L : defaultDuration - startTime;
    }

    @Override
    protected final void finishLyric(Lyric l) {
        List<LyricLineBase> lines = l.getLines();
        long end = 0;
        for (int i = 0; i < lines.size(); i++) {
            LyricLineBase line = lines.get(i);
            // A last line starting at 0 gets duration 0, which truncateToWidth raises to 1 ms.
            long next = i + 1 < lines.size() ? lines.get(i + 1).getStartTime() : 0;
            long duration = getLineDuration(line, next);
            line.truncateToWidth((int) duration);
            // Keeps the greatest end, so the duration holds even if the list is out of time order.
            end = Math.max(end, line.getStartTime() + line.getWidth());
        }
        l.setDuration(end);
    }
}
