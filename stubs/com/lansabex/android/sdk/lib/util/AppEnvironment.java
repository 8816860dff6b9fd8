/*
 * Stand-in for the vendor SDK's app environment (outside code that can't be had): the app's
 * version, its distribution channel (the manifest's "channel" meta-data), the log switch
 * (on for a debuggable build) and the platform the app reports.
 */
package com.lansabex.android.sdk.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppEnvironment {
    private static Context sContext;
    private static String sChannel = "";
    private static String sVersion = "";
    private static boolean sDebuggable;
    private static String sPlatform = "";

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        ApplicationInfo info = sContext.getApplicationInfo();
        sDebuggable = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            PackageManager pm = sContext.getPackageManager();
            String version = pm.getPackageInfo(sContext.getPackageName(), 0).versionName;
            sVersion = version == null ? "" : version;
            Bundle metaData = pm.getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get("channel") != null) {
                sChannel = String.valueOf(metaData.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.error("AppEnvironment", "package info not found", e);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static class AppConfig {
        public static String getChannel() {
            return sChannel;
        }

        public static String getAppVersion() {
            return sVersion;
        }

        public static boolean getLogConfig() {
            return sDebuggable;
        }
    }

    public static class PlatformConfig {
        public static void setPlatform(String platform) {
            sPlatform = platform;
        }

        public static String getPlatform() {
            return sPlatform;
        }
    }
}
