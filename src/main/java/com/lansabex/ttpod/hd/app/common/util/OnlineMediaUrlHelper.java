/*
 * Picks one URL from an online song's quality variants by matching each variant's type against a
 * level. The level comes from user preferences for the current network. pickBestUrl uses the
 * online-quality settings, while getPlayUrl fetches the song by id and uses the download-quality
 * settings. Both delegate the choice to chooseUrlByLevel.
 */
package com.lansabex.ttpod.hd.app.common.util;

import com.lansabex.android.cloudapi.ttpod.api.OnlineMediaItemAPI;
import com.lansabex.android.cloudapi.ttpod.data.OnlineMediaItem;
import com.lansabex.android.cloudapi.ttpod.result.OnlineMediaItemsResult;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.environment.NetworkUtils;
import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * 线上歌曲URL相关处理
 */
public final class OnlineMediaUrlHelper {
    public static OnlineMediaItem.Url pickBestUrl(List<OnlineMediaItem.Url> urlList) {
        OnlineMediaItem.Url chosenUrl = null;
        if (urlList != null && !urlList.isEmpty()) {
            int networkType = NetworkUtils.getNetworkType();
            // Level 3 applies to every network type other than 2 and 3, which read their own
            // preference.
            int level = 3;
            if (networkType == 2) {
                level = AppPreferences.getOnlineQuality2G();
            } else if (networkType == 3) {
                level = AppPreferences.getOnlineQuality3G();
            }
            chosenUrl = chooseUrlByLevel(urlList, level);
        }
        return chosenUrl;
    }


    public static String getPlayUrl(long id) {

        // Runs the request through execute() and uses its result on the calling thread.
        OnlineMediaItemsResult mediaItemsResult = (OnlineMediaItemsResult) OnlineMediaItemAPI.getMediaItems(Long.valueOf(id)).execute();
        ArrayList<OnlineMediaItem> result = mediaItemsResult.getDataList();
        String strPlayUrl = "";
        if (result != null && result.size() > 0) {
            OnlineMediaItem item = result.get(0);
            List<OnlineMediaItem.Url> listUrl = item.getDownloadUrls();
            int networkType = NetworkUtils.getNetworkType();
            int level = 3;
            if (networkType == 2) {
                level = AppPreferences.getDownloadQuality2G();
            } else if (networkType == 3) {
                level = AppPreferences.getDownloadQuality3G();
            }
            OnlineMediaItem.Url playUrl = chooseUrlByLevel(listUrl, level);
            if (playUrl != null) {
                strPlayUrl = playUrl.getUrl();
            }
        }
        // Returns an empty string when the song has no items or no URL fits the level.
        return strPlayUrl;
    }
    /**
     * Walks the list from the end and returns the first entry met whose type is at most level. For
     * types [1, 2, 3, 4] and level 2, types 4 and 3 are skipped and type 2 is chosen. Returns null
     * when nothing fits or the list is null.
     */
    private static OnlineMediaItem.Url chooseUrlByLevel(List<OnlineMediaItem.Url> urlList, int level) {
        OnlineMediaItem.Url chosenUrl = null;
        if (urlList != null) {
            int size = urlList.size();
            for (int i = size - 1; i >= 0; --i) {
                OnlineMediaItem.Url currentUrl = urlList.get(i);
                if (currentUrl.getType() <= level) {
                    LogUtils.debug("OnlineMediaUrlHelper", "choose url level : " + currentUrl.getType() + " by level : " + level);
                    chosenUrl = currentUrl;
                    break;
                }
            }

        }
        return chosenUrl;
    }
}
