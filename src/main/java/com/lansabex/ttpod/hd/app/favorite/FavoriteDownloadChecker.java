/*
 * Reports whether favorite downloads may run, which happens only when the system says the Wi-Fi
 * network is connected; the answer is logged before it is returned.
 */
package com.lansabex.ttpod.hd.app.favorite;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.TTPodApplication;

/**
 * 收藏同步情况检查工具类
 */
public class FavoriteDownloadChecker {
    private static final String TAG = FavoriteDownloadChecker.class.getSimpleName();

    /**
     * 获取当前是否满足下载条件
     * 条件规则：<br>
     * 仅wifi网络环境<br>
     *
     * @return true表示满足下载条件，否则反之
     */
    public static boolean isDownloadAvailable() {
        boolean isWifiState = false;
        // Any exception in this block, including a null service or null Wi-Fi info, is printed and
        // leaves the answer false, so downloading is refused.
        try {
            final ConnectivityManager connManager = (ConnectivityManager) TTPodApplication.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo info = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            isWifiState = info.getState() == NetworkInfo.State.CONNECTED;
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtils.debug(TAG, "isFavoriteDownloadAvailable = " + isWifiState);
        return isWifiState;
    }
}
