/*
 * Derives the ResultCache key for a request from its URL alone, so requests with the same URL
 * share one entry.
 */
package com.lansabex.ttpod.hd.support.cache;

import com.lansabex.android.sdk.lib.request.Request;

/**
 * 请求结果的缓存键
 */
public final class CacheKeys {

    /** A request is identified by its URL with its arguments. */
    public static String fromRequest(Request request) {
        return request.getUrl();
    }
}
