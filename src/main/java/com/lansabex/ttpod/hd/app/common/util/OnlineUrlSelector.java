/*
 * Picks a playback or download URL from an online song's URL list, using a quality level that
 * depends on the current network type and the matching user preference. Both public methods end in
 * chooseUrlByLevel, which returns the last URL in list order whose type does not exceed that
 * level.
 */
package com.lansabex.ttpod.hd.app.common.util;

import com.lansabex.android.cloudapi.ttpod.api.SongApi;
import com.lansabex.android.cloudapi.ttpod.data.OnlineMediaItem;
import com.lansabex.android.cloudapi.ttpod.result.OnlineMediaItemsResult;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.NetworkUtils;
import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 根据不同的当前网络状态和全局网络设置，选择合适的播放url或下载url
 */
public final class OnlineUrlSelector {

    /**
     * 根据在线歌曲的url列表和全局配置选择合适的播放audition rul
     */
    public static OnlineMediaItem.Url chooseUrl(List<OnlineMediaItem.Url> urlList) {
        OnlineMediaItem.Url url = null;
        // A null or empty list skips selection entirely and null is returned.
        if (null != urlList && !urlList.isEmpty()) {
            int networkType = NetworkUtils.State.getNetworkType();
            // Any network type other than the two handled below keeps this default level.
            int level = 3;
            // network type 2 uses the wifi level, 3 the 3g level
            if (networkType == 2) {
                level = AppPreferences.getAuditionWifiUrlLevel();
            } else if (networkType == 3) {
                level = AppPreferences.getAudition3gUrlLevel();
            }
            url = chooseUrlByLevel(urlList, level);
        }
        return url;
    }

    /**
     * 根据默认设置和歌曲id选择合适的download audition url
     *
     * @return url, or an empty string if none fits
     */
    public static String getDownloadUrl(long songId) {
        // Fetches details for this one song and uses the returned result directly in this method.
        OnlineMediaItemsResult result = (OnlineMediaItemsResult) SongApi.requestSongDetails(Collections.singletonList(songId)).execute();
        ArrayList<OnlineMediaItem> items = result.getDataList();
        String downloadUrl = "";
        // Only the first returned item is used; with no items the empty string is returned.
        if (null != items && items.size() > 0) {
            OnlineMediaItem item = items.get(0);
            int networkType = NetworkUtils.State.getNetworkType();
            int level = 3;
            if (networkType == 2) {
                level = AppPreferences.getWifiDownloadUrlLevel();
            } else if (networkType == 3) {
                level = AppPreferences.get3gDownloadUrlLevel();
            }
            OnlineMediaItem.Url url = chooseUrlByLevel(item.getDownloadUrls(), level);
            if (null != url) {
                downloadUrl = url.getUrl();
            }
        }
        return downloadUrl;
    }

    private static OnlineMediaItem.Url chooseUrlByLevel(List<OnlineMediaItem.Url> urlList, int targetLevel) {
        if (null != urlList) {
            // Scans from the end, so the last qualifying entry wins; for example, types [1, 2, 4]
            // with target 3 skip 4 and return the entry of type 2.
            for (int i = urlList.size() - 1; i >= 0; i--) {
                OnlineMediaItem.Url url = urlList.get(i);
                if (url.getType() <= targetLevel) {
                    LogUtils.debug("OnlineMediaUrlHelper", "choose url level : " + url.getType() + " by level : " + targetLevel);
                    return url;
                }
            }
        }
        // Reached when the list is null or every entry's type is above the target.
        return null;
    }
}
