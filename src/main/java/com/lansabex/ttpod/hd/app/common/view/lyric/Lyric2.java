/*
 * Lyric built by the TRC parser that creates layouts on request: type 2 keeps whole lines and adds
 * gap entries, type 1 wraps to a width, and other types give null.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

public final class Lyric2 extends LyricBase {

    public Lyric2(String source) {

        super(source);
    }

    @Override
    public final LyricLayout createLayout(int layoutType, int width, TextMeasurer measurer) {

        LyricLayout layout = null;
        switch (layoutType) {
            case 2:
                layout = new LyricLayout2(this, measurer).layout();
                break;
            case 1:
                layout = new LineWrapper(this, width, measurer).layout();
                break;
        }
        return layout;
    }
}
