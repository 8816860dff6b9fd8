/*
 * Plain stand-in for the obfuscated analytics SDK (outside code, an analytics service that is
 * not rebuilt here): it records nothing.
 */
package com.b.a;

import android.content.Context;

public final class c {

    /** Session start. */
    public static void c(Context context) {
    }

    /** Update check. */
    public static void a() {
    }

    /** Session end. */
    public static void d(Context context) {
    }
}
