/*
 * Keeps a lyric's source, its lines and its duration, leaving createLayout to subclasses.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of one lyric file.
 */
public abstract class LyricBase implements Lyric {

    private final String source;

    /**
     * getLines returns this list itself, not a copy, so a parser fills it by adding to it and
     * every caller sees the change.
     */
    private final ArrayList<LyricLineBase> lines = new ArrayList<LyricLineBase>();

    /**
     * Zero until setDuration is called.
     */
    private long duration;

    public LyricBase(String source) {
        this.source = source;
    }

    public final String getSource() {
        return source;
    }

    @Override
    public final List<LyricLineBase> getLines() {
        return lines;
    }

    @Override
    public final int getLineCount() {
        return lines.size();
    }

    @Override
    public final LyricLineBase getLine(int index) {
        return lines.get(index);
    }

    @Override
    public final long getDuration() {
        return duration;
    }

    @Override
    public final void setDuration(long duration) {
        this.duration = duration;
    }
}
