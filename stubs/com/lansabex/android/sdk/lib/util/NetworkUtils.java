/*
 * Stand-in for the vendor SDK's network helper (outside code that can't be had): the active
 * connection's type from ConnectivityManager.
 */
package com.lansabex.android.sdk.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_2G = 1;
    public static final int TYPE_WIFI = 2;
    public static final int TYPE_3G = 3;

    /** TYPE_NONE without a connection, TYPE_WIFI on Wi-Fi or Ethernet, TYPE_3G or TYPE_2G on mobile. */
    public static int getNetworkType() {
        Context context = AppEnvironment.getContext();
        if (context == null) {
            return TYPE_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return TYPE_WIFI;
            default:
                switch (info.getSubtype()) {
                    case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
                    case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
                        return TYPE_2G;
                    default:
                        return TYPE_3G;
                }
        }
    }

    public static final class State {
        public static int getNetworkType() {
            return NetworkUtils.getNetworkType();
        }
    }
}
