/*
 * Stand-in for the obfuscated resource library's styleable table (outside code): j.e is the
 * attribute set of RoundRectImageView, as this app's own R declares it.
 */
package com.lansabex.android.ttpod.a;

import com.lansabex.ttpod.hd.R;

public final class a_2 {
    public static final class j {
        public static final int[] e = R.styleable.RoundRectImageView;
    }
}
