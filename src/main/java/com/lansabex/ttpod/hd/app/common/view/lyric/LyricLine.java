/*
 * A laid-out lyric line: its time, width, character range, text and offset for a position.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

public interface LyricLine extends Comparable<LyricLine> {

    void setParent(TextMeasurer parent);

    int getWidth();

    long getTime();

    int getStartChar();

    int getCharCount();

    int getOffsetForChar(int position);

    String getText();
}
