/*
 * Pairs a cached result with the wall-clock time it goes stale; the entry never changes once
 * ResultCache builds it.
 */
package com.lansabex.ttpod.hd.support.cache;

import com.lansabex.android.sdk.lib.request.BaseResult;

/**
 * 缓存的请求结果及其过期时间
 */
public final class CacheEntry {
    private final BaseResult mResult;
    private final long mExpiresAtMillis;

    CacheEntry(BaseResult result, long expiresAtMillis) {
        mResult = result;
        mExpiresAtMillis = expiresAtMillis;
    }

    public BaseResult getResult() {
        return mResult;
    }

    /** An expired entry is still handed out, so a screen can show it while it asks again. */
    public boolean isExpired() {
        // Stale from the expiry millisecond on, by the system clock.
        return System.currentTimeMillis() >= mExpiresAtMillis;
    }
}
