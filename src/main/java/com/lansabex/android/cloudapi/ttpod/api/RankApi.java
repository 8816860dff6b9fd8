/*
 * Builds the request for one page of a rank's songs; the rank id and page number are passed
 * through as given, and the page size is fixed here.
 */
package com.lansabex.android.cloudapi.ttpod.api;

import com.lansabex.android.cloudapi.ttpod.result.OnlineMediaItemsResult;
import com.lansabex.android.sdk.lib.request.HttpRequest;
import com.lansabex.android.sdk.lib.request.Request;

/**
 * 排行榜歌曲，分页
 */
public final class RankApi {
    /**
     * Sent as the size argument on every request, so each page asks for 50 songs.
     */
    private static final int PAGE_SIZE = 50;

    public static Request<OnlineMediaItemsResult> getRankSongs(int rankId, int page) {
        return new HttpRequest<OnlineMediaItemsResult>(OnlineMediaItemsResult.class, "http://api.music.example/rank?a=getsongs")
                .addArgument("id", rankId)
                .addArgument("page", page)
                .addArgument("size", PAGE_SIZE);
    }
}
