/*
 * Builds one request for the details of many songs at once: the ids go as a single comma-joined
 * argument and the reply is read into an OnlineMediaItemsResult.
 */
package com.lansabex.android.cloudapi.ttpod.api;

import com.lansabex.android.cloudapi.ttpod.result.OnlineMediaItemsResult;
import com.lansabex.android.sdk.lib.request.HttpRequest;
import com.lansabex.android.sdk.lib.request.Request;

import java.util.List;

/**
 * 按ID取歌曲详情（名称、歌手、各音质地址），in the order of the ids.
 */
public final class SongApi {

    public static Request<OnlineMediaItemsResult> requestSongDetails(List<Long> songIds) {
        return new HttpRequest<OnlineMediaItemsResult>(OnlineMediaItemsResult.class, "http://api.music.example/songs")
                .addArgument("ids", IdList.join(songIds));
    }
}
