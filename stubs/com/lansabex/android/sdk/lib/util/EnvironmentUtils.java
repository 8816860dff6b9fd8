/*
 * Stand-in for the vendor SDK's environment helper (outside code that can't be had): the same
 * AppConfig as AppEnvironment, the network state and the parameters every request carries.
 */
package com.lansabex.android.sdk.lib.util;

import java.util.HashMap;
import java.util.Map;

public final class EnvironmentUtils extends AppEnvironment {

    public static boolean isNetworkAvailable() {
        return NetworkUtils.getNetworkType() != NetworkUtils.TYPE_NONE;
    }

    public static class Parameters {
        /** The app's version, channel and platform, as request arguments. */
        public static Map<String, Object> general() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("v", AppConfig.getAppVersion());
            params.put("f", AppConfig.getChannel());
            params.put("platform", PlatformConfig.getPlatform());
            return params;
        }
    }
}
