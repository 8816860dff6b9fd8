/*
 * Keeps one process-wide map from request key to the latest result and the time it goes stale;
 * callers read an entry and decide themselves whether to refresh an expired one.
 */
package com.lansabex.ttpod.hd.support.cache;

import com.lansabex.android.sdk.lib.request.BaseResult;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * 请求结果缓存（内存）。The level a caller passes sets how long an entry stays fresh: 1 for
 * pages that change often, 3 for first pages and lists.
 */
public final class ResultCache {
    /**
     * Indexed by level: 0 one minute, 1 five minutes, 2 thirty minutes, 3 two hours.
     */
    private static final long[] LIFETIMES = {
            TimeUnit.MINUTES.toMillis(1),
            TimeUnit.MINUTES.toMillis(5),
            TimeUnit.MINUTES.toMillis(30),
            TimeUnit.HOURS.toMillis(2)
    };
    private static final ResultCache INSTANCE = new ResultCache();

    /**
     * A concurrent map, so threads may put and get without locking; a put under an existing key
     * replaces the entry and its expiry.
     */
    private final ConcurrentHashMap<String, CacheEntry> mEntries = new ConcurrentHashMap<String, CacheEntry>();

    public static ResultCache getInstance() {
        return INSTANCE;
    }

    /** Null when nothing was stored under the key; an expired entry is still returned. */
    public CacheEntry get(String key) {
        return mEntries.get(key);
    }

    /** Levels below 0 or above 3 count as the nearest level; a null result is not stored. */
    public void put(String key, BaseResult result, int level) {
        if (result != null) {
            // Level 7 clamps to 3, two hours; level -2 clamps to 0, one minute.
            long lifetime = LIFETIMES[Math.max(0, Math.min(level, LIFETIMES.length - 1))];
            mEntries.put(key, new CacheEntry(result, System.currentTimeMillis() + lifetime));
        }
    }
}
