package com.lansabex.ttpod.library.cache.record;

import com.lansabex.ttpod.library.cache.storage.DataReader;

/**
 * One record of fields by name: a search result from the server, or the extras of an intent
 * that hands one on.
 */
public interface CacheRecord extends DataReader {
}
