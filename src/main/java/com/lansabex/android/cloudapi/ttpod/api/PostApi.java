/*
 * Builds the post-details request: every post id travels in one comma-joined "ids" argument, and
 * the reply is read into a PostResult.
 */
package com.lansabex.android.cloudapi.ttpod.api;

import com.lansabex.android.cloudapi.ttpod.result.PostResult;
import com.lansabex.android.sdk.lib.request.HttpRequest;
import com.lansabex.android.sdk.lib.request.Request;

import java.util.List;

/**
 * 帖子详情
 */
public final class PostApi {

    /**
     * One request covers every id in postIds, in the order given.
     */
    public static Request<PostResult> requestPostDetails(List<Long> postIds) {
        return new HttpRequest<PostResult>(PostResult.class, "http://api.music.example/posts")
                .addArgument("ids", IdList.join(postIds));
    }
}
