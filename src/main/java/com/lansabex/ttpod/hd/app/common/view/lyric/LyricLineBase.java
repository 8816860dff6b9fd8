/*
 * Holds one timed line: parsers set its start and text, truncateToWidth fixes how long it lasts, a
 * measurer sets its drawn width, and getOffsetForChar maps time within the line to an x offset.
 * Lines compare by start time only, and toString writes the line in file form.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

import java.util.Locale;

/**
 * 一行歌词：its start time and text, and its width, which is the time the line lasts in
 * milliseconds. The measured width is the text's drawn width.
 */
public abstract class LyricLineBase implements LyricLine {

    protected long startTime;

    protected String text = "";

    protected int startChar;

    protected int charCount;

    protected int width;

    protected int measuredWidth;

    protected TextMeasurer parent;

    public LyricLineBase() {
    }

    public LyricLineBase(LyricLineBase line) {
        // The copy shares the text and parent and takes the measured width as well.
        this(line.startTime, line.text, line.startChar, line.charCount, line.width);
        measuredWidth = line.measuredWidth;
        parent = line.parent;
    }

    public LyricLineBase(long startTime, String text, int startChar, int charCount, int width) {
        this.startTime = startTime;
        this.text = text;
        this.startChar = startChar;
        this.charCount = charCount;
        this.width = width;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    public final int getMeasuredWidth() {
        return measuredWidth;
    }

    public final void setMeasuredWidth(int measuredWidth) {
        this.measuredWidth = measuredWidth;
    }

    /** Shortens (or sets) how long the line lasts; never below 1 ms. */
    public void truncateToWidth(int newWidth) {
        // A zero or negative length, as from a next line that starts no later, becomes 1 ms.
        width = newWidth > 0 ? newWidth : 1;
    }

    @Override
    public void setParent(TextMeasurer parent) {
        this.parent = parent;
    }

    @Override
    public final long getTime() {
        return startTime;
    }

    @Override
    public final int getStartChar() {
        return startChar;
    }

    @Override
    public final int getCharCount() {
        return charCount;
    }

    /**
     * The x offset that time offset (milliseconds into the line) has reached, sweeping the text
     * evenly over the line's time.
     */
    @Override
    public int getOffsetForChar(int offset) {
        // A line with no length, or an offset at or past its end, is fully swept.
        if (width <= 0 || offset >= width) {
            return measuredWidth;
        }
        // With width 2000 ms and measured width 300, offset 500 gives 300 * 500 / 2000 = 75; the
        // long product keeps large values from overflowing int.
        return offset <= 0 ? 0 : (int) ((long) measuredWidth * offset / width);
    }

    @Override
    public final int compareTo(LyricLine other) {
        // Lines with equal start times compare equal whatever their text.
        return startTime < other.getTime() ? -1 : (startTime == other.getTime() ? 0 : 1);
    }

    /** The line's text in its file form, without the time tag. */
    protected String buildText() {
        return text;
    }

    @Override
    public String toString() {
        // 62345 ms prints as "[01:02.34]": whole minutes, seconds within the minute, then
        // hundredths; Locale.US keeps the digits ASCII and %n ends the line.
        return String.format(Locale.US, "[%02d:%02d.%02d]%s%n", startTime / 60000, startTime / 1000 % 60,
                startTime / 10 % 100, buildText());
    }
}
