/*
 * Overrides the inherited getMainUrl so that the extra's picture URL is used in place of the
 * parent's.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import android.text.TextUtils;

public class OnlineBackgroundListResult extends OnlineSkinListResult {
    @Override
    public String getMainUrl() {
        OnlineThemeListExtra extra = getExtra();
        // A missing extra becomes an empty string, so the next line swaps in the fixed default
        // URL; a null or empty pic URL gets the same default.
        String downloadMainUrl = null == extra ? "" : extra.getPicUrl();
        return TextUtils.isEmpty(downloadMainUrl) ? "http://api.skin.musicplayer.example/skin" : downloadMainUrl;
    }
}
