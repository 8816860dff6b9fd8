/*
 * Holds a fixed character count and duration for one timed segment of a TRC line, plus a pixel
 * width that is set after measuring. It is Serializable so that TrcLine can deep-copy lists of
 * regions.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

import java.io.Serializable;

public final class TrcTimeRegion implements Serializable {

    private final int charsCount;

    private final int duration;

    private int textWidth;

    public final int getTextWidth() {

        return textWidth;
    }

    public final void setTextWidth(int textWidth) {

        this.textWidth = textWidth;
    }

    public TrcTimeRegion(int charsCount, int duration) {

        super();
        this.charsCount = charsCount;
        // A duration of zero or less becomes 1, which keeps the divisions by duration in TrcLine
        // from dividing by zero.
        this.duration = duration > 0 ? duration : 1;
    }

    @Override
    public final String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("TrcTimeRegion [mCharsCount=");
        builder.append(charsCount);
        builder.append(", mDuration=");
        builder.append(duration);
        builder.append(", mTextWidth=");
        builder.append(textWidth);
        builder.append("]");
        return builder.toString();
    }

    public final int getCharsCount() {

        return charsCount;
    }

    public final int getDuration() {

        return duration;
    }
}
