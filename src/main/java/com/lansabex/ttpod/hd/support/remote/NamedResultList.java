/*
 * Does the base result-list parse and also keeps the record's "allname" string.
 */
package com.lansabex.ttpod.hd.support.remote;

import com.lansabex.ttpod.library.cache.record.CacheRecord;

public final class NamedResultList extends ResultList {
    @Override
    public final void parseFrom(final CacheRecord record) {
        super.parseFrom(record);
        allName = record.getString("allname");
    }

    private String allName;
}
