/*
 * Measures how wide a string is when displayed, for layout.
 */
package com.lansabex.ttpod.hd.app.common.view.lyric;

public interface TextMeasurer {

    int onMeasureText(String text);
}
