/*
 * Builds a list of copied, measured TrcLines from a Lyric2 without wrapping, and inserts an empty
 * line wherever the silence before the next text line reaches 7000. layout must run before
 * getLine, getSize or toString, since it creates the list. locateLine stores its result, so
 * getLineCount returns the last located index rather than a count.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

import java.util.ArrayList;

public final class LyricLayout2 implements LyricLayout {

    private ArrayList<TrcLine> lines;
    private final TextMeasurer textMeasurer;
    private final Lyric2 lyric;
    private int lineCount;

    public LyricLayout2(Lyric2 lyric, TextMeasurer textMeasurer) {

        this.lyric = lyric;
        this.textMeasurer = textMeasurer;
    }

    @Override
    public final LyricLine getLine(int index) {

        return index < 0 ? null : lines.get(index);
    }

    @Override
    public final int getSize() {

        return lines.size();
    }

    public final LyricLayout layout() {

        if (lyric == null) {
            return null;
        }

        // This local shadows the field, so only locateLine changes the field.
        int lineCount = lyric.getLineCount();
        lines = new ArrayList<TrcLine>(lineCount);

        // itemTime marks where the current run of silence began; accTime adds up its length over
        // consecutive lines.
        long itemTime = 0;
        int accTime = 0;
        for (int i = 0; i < lineCount; i++) {
            TrcLine line = (TrcLine) lyric.getLine(i);
            // The last line is added without a gap check because there is no next line to compare
            // with.
            if (i == lineCount - 1) {
                addLine(line);
                break;
            }
            int diff = line.getWidth();
            LyricLineBase nextLine = lyric.getLine(i + 1);
            if (line.getText().length() > 0) {
                addLine(line);
                // The gap is the next start minus this line's end, its start plus its region
                // durations; e.g. start 10000, regions 2500 and next start 20000 give 7500. Empty
                // lines keep their width as the gap.
                diff = (int) (nextLine.getStartTime() - (line.getStartTime() + line.getRegionWidthSum()));
            }

            if (diff > 0) {
                if (accTime == 0) {
                    // Only the first gap of a run sets the start, so the empty line begins where
                    // the silence began.
                    itemTime = nextLine.getStartTime() - diff;
                }
                accTime += diff;
            }

            if (nextLine.getText().length() > 0) {
                // a gap of at least 7 seconds gets an empty line of its own
                if (accTime >= 7000) {
                    TrcLine l = new TrcLine(itemTime, "", accTime, 0, 0);
                    lines.add(l);
                }
                accTime = 0;
            }
        }
        LyricUtils.finishTimes(lines, lyric.getDuration());
        return this;
    }

    private final void addLine(TrcLine sourceLine) {

        // The copy's regions are deep-copied, so text widths measured here are set on the copy and
        // not on the lyric's own regions.
        TrcLine line = new TrcLine(sourceLine);
        lines.add(line);
        line.setMeasuredWidth(textMeasurer.onMeasureText(sourceLine.getText()));
        line.measureRegions(textMeasurer);
    }

    @Override
    public final String toString() {

        StringBuilder sb = new StringBuilder();
        for (TrcLine l : lines) {
            sb.append(l.toString());
        }
        return sb.toString();
    }

    @Override
    public final int getLineCount() {

        return lineCount;
    }

    @Override
    public final int locateLine(long pos) {

        lineCount = LyricUtils.locateLine(lines, pos);
        return lineCount;
    }
}
