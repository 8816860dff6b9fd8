/*
 * A view asks locateLine for the line at the play position, then reads lines by index.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

/**
 * The lines of a lyric as a view shows them.
 */
public interface LyricLayout {

    /** Null for a negative index. */
    LyricLine getLine(int index);

    int getSize();

    /** The line the last locateLine found. */
    int getLineCount();

    /** The index of the line playing at pos (milliseconds), -1 before the first line. */
    int locateLine(long pos);
}
