/*
 * Builds the home-poster request, which takes no arguments; its reply is read into a
 * CirclePosterListResult.
 */
package com.lansabex.android.cloudapi.ttpod.api;

import com.lansabex.android.cloudapi.ttpod.result.CirclePosterListResult;
import com.lansabex.android.sdk.lib.request.HttpRequest;
import com.lansabex.android.sdk.lib.request.Request;

/**
 * 首页海报
 */
public final class PosterApi {

    public static Request<CirclePosterListResult> getPosterList() {
        return new HttpRequest<CirclePosterListResult>(CirclePosterListResult.class, "http://api.music.example/posters");
    }
}
