/*
 * Playlist entry on top of Meta. It supplies its own cloud id and name columns and adds added and
 * modified timestamps, which parse and serialize handle after the inherited columns.
 */
package com.lansabex.ttpod.hd.media.storage.data;

import com.lansabex.ttpod.library.cache.storage.DataReader;
import com.lansabex.ttpod.library.cache.storage.DataWriter;

public class Playlist extends Meta {

    private long mDateModifiedInMillis;

    private long mDateAddedInMillis;

    /**
     * The id column comes from Meta; these overrides give a playlist's cloud id, name and name key
     * columns.
     */
    @Override
    public String getCloudIdStoreKey() {
        return "cloud_playlist_id";
    }

    @Override
    public String getDisplayNameStoreKey() {
        return "playlist";
    }

    @Override
    public String getDisplayNameKeyStoreKey() {
        return "playlist_key";
    }

    public long getDateAddedInMillis() {
        return mDateAddedInMillis;
    }

    public void setDateAddedInMillis(long dateAddedInMillis) {
        // A timestamp is recorded only when it differs from the current value, so setting the same
        // time again adds nothing to the change list.
        if (mDateAddedInMillis != dateAddedInMillis) {
            mDateAddedInMillis = dateAddedInMillis;
            putIntoChangeList("date_added", dateAddedInMillis);
        }
    }

    public long getDateModifiedInMillis() {
        return mDateModifiedInMillis;
    }

    public void setDateModifiedInMillis(long dateModified) {
        if (mDateModifiedInMillis != dateModified) {
            mDateModifiedInMillis = dateModified;
            putIntoChangeList("date_modified", dateModified);
        }
    }

    /**
     * Both timestamps go straight to the fields without touching the change list, using the same
     * column names serialize writes.
     */
    @Override
    public void parse(DataReader reader) {
        super.parse(reader);
        mDateModifiedInMillis = reader.getLong("date_modified");
        mDateAddedInMillis = reader.getLong("date_added");
    }

    @Override
    public void serialize(DataWriter writer) {
        super.serialize(writer);
        writer.put("date_modified", mDateModifiedInMillis);
        writer.put("date_added", mDateAddedInMillis);
    }
}
