/*
 * Stand-in for the vendor SDK's channel helper (outside code that can't be had).
 */
package com.lansabex.android.sdk.lib.util.environment;

import com.lansabex.android.sdk.lib.util.AppEnvironment;

public final class ChannelUtils {

    public static String getChannel() {
        return AppEnvironment.AppConfig.getChannel();
    }
}
