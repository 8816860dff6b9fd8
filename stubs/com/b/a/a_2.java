/*
 * Plain stand-in for the obfuscated analytics SDK's configuration (outside code, an analytics
 * service that is not rebuilt here).
 */
package com.b.a;

public final class a_2 {

    /** Sets the distribution channel; nothing is sent anywhere. */
    public static void a(String channel) {
    }
}
