/*
 * Turns a Lyric2 into display lines. layout() clears the list, passes every raw line through
 * wrapLine, which hands each part to the subclass's addPlainLine, and then has
 * LyricUtils.finishTimes settle the times of the list. Widths come from the TextMeasurer, so the
 * wrapping depends on the measurer's current font. locateLine stores its result, and getLineCount
 * returns that stored result.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

import java.util.ArrayList;

/**
 * Lays a lyric out line by line, wrapping each line that is wider than maxWidth into parts that
 * share its time in proportion to their length.
 */
public abstract class LineBuilder implements LyricLayout {

    protected final Lyric2 lyric;

    protected final int maxWidth;

    protected final TextMeasurer parent;

    protected final ArrayList<LyricLineBase> lines = new ArrayList<LyricLineBase>();

    /**
     * The last result of locateLine, or -1 until it is first called.
     */
    private int located = -1;

    public LineBuilder(Lyric2 lyric, int maxWidth, TextMeasurer parent) {
        this.lyric = lyric;
        this.maxWidth = maxWidth;
        this.parent = parent;
    }

    /**
     * Can be called again: lines is cleared first, so a second call does not duplicate lines.
     */
    public final LyricLayout layout() {
        lines.clear();
        for (int i = 0; i < lyric.getLineCount(); i++) {
            wrapLine(lyric.getLine(i), i);
        }
        LyricUtils.finishTimes(lines, lyric.getDuration());
        return this;
    }

    /** Plain wrapping: each part gets the share of the line's time its characters have. */
    protected void wrapLine(LyricLineBase rawLine, int rawIndex) {
        String text = rawLine.getText();
        long startTime = rawLine.getStartTime();
        // The raw line's getWidth is used as its duration, which is then split among the parts.
        int duration = rawLine.getWidth();
        // At least 1, so an empty line does not divide by zero.
        int total = Math.max(1, text.length());
        int startChar = 0;
        // The length check stops the loop at a single character that is still too wide; that
        // character is then added as it is.
        while (parent.onMeasureText(text) > maxWidth && text.length() > 1) {
            int length = findBreakFar(text);
            // Example: a duration of 3000 over 30 characters gives a 12-character part 3000 * 12 /
            // 30 = 1200; integer division rounds each share down.
            int partDuration = duration * length / total;
            addPlainLine(text.substring(0, length), startTime, startChar, rawIndex, partDuration);
            startTime += partDuration;
            startChar += length;
            text = text.substring(length);
        }
        // The last part uses the same formula on what is left, so the parts add up to the full
        // duration only when no share was rounded down.
        addPlainLine(text, startTime, startChar, rawIndex, duration * text.length() / total);
    }

    protected abstract void addPlainLine(String text, long startTime, int startChar, int index, int width);

    /** The longest start of text that fits in maxWidth, ended at a space where one is; at least 1. */
    protected final int findBreakFar(String text) {
        int fit = 1;
        // Grows the fit one character at a time while the next longer prefix still fits; starting
        // at 1 means at least one character is always taken.
        while (fit < text.length() && parent.onMeasureText(text.substring(0, fit + 1)) <= maxWidth) {
            fit++;
        }
        int space = text.lastIndexOf(' ', fit);
        // Breaks after the last space at or before fit, unless the whole text fits or the only
        // space is at index 0; for example, "ab cd ef" with 4 characters fitting gives
        // lastIndexOf(' ', 4) = 2, so the break is 3 and the part is "ab ".
        return space > 0 && fit < text.length() ? space + 1 : fit;
    }

    /** A break near the middle of text, so two rows come out even; never past findBreakFar. */
    protected final int findBreakNear(String text) {
        int far = findBreakFar(text);
        // Rounded up, so 7 characters give 4.
        int middle = (text.length() + 1) / 2;
        int space = text.indexOf(' ', middle);
        // Takes the first space at or after the middle when it comes before far, so the first row
        // holds at least half; otherwise it cuts at the middle. For example, "hello world" has its
        // space at 5, before the middle 6, so the cut falls at 6, inside the word.
        int near = space > 0 && space < far ? space + 1 : middle;
        // Clamped to between 1 and far, so the first part always fits and is never empty.
        return Math.max(1, Math.min(near, far));
    }

    @Override
    public final LyricLine getLine(int index) {
        // A negative index gives null; an index past the end still throws.
        return index < 0 ? null : lines.get(index);
    }

    @Override
    public final int getSize() {
        return lines.size();
    }

    @Override
    public final int getLineCount() {
        return located;
    }

    @Override
    public final int locateLine(long pos) {
        // Stored so that getLineCount can report it.
        located = LyricUtils.locateLine(lines, pos);
        return located;
    }
}
