/*
 * Stand-in for the obfuscated resource library's shadow drawables (outside code): the edge
 * shadows of a sliding panel, as this app's own drawables.
 */
package com.lansabex.android.ttpod.resources.drawables;

import com.lansabex.ttpod.hd.R;

public final class ShadowDrawables {
    public static final int LEFT = R.drawable.xml_left_shadow;
    public static final int TOP = R.drawable.xml_top_shadow;
    public static final int RIGHT = R.drawable.xml_right_shadow;
    public static final int BOTTOM = R.drawable.xml_bottom_shadow;
}
