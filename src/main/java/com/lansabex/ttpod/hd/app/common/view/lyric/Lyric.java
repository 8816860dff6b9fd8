/*
 * Lets a view read a lyric's lines and duration and get a layout of them for a width and layout
 * type.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

import java.util.List;

/**
 * 歌词：its lines in time order, laid out for a view of a given width.
 */
public interface Lyric {

    List<LyricLineBase> getLines();

    int getLineCount();

    LyricLineBase getLine(int index);

    /** The time the last line ends, in milliseconds. */
    long getDuration();

    /**
     * LrcParser sets it once every line's length is known.
     */
    void setDuration(long duration);

    /**
     * 1 wraps each line to the width; 2 keeps the lines whole and adds an empty line for every
     * gap of seven seconds or more.
     */
    LyricLayout createLayout(int layoutType, int width, TextMeasurer measurer);
}
