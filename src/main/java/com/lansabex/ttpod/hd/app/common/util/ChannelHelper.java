/*
 * Maps the current distribution channel to a platform code: the channel "1665" yields "220", and
 * every other channel, including null, yields "210". The chosen code is logged each time.
 */
package com.lansabex.ttpod.hd.app.common.util;

import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.environment.ChannelUtils;

public final class ChannelHelper {

    public static String getPlatform() {
        String strPlatform;
        if ("1665".equals(ChannelUtils.getChannel())) {
            LogUtils.debug("ChannelHelper", "getPlatform=220");
            strPlatform = "220";
        } else {
            LogUtils.debug("ChannelHelper", "getPlatform=210");
            strPlatform = "210";
        }

        return strPlatform;

    }
}
