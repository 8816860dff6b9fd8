/*
 * Keeps a membership set of Media items keyed three ways: by local id above zero, by cloud id
 * above zero, and by the non-zero hash code of the data source string. add and remove touch every
 * key the media carries, while contain checks only the first usable key in that order, so a media
 * with a local id is judged only by the local-id table. Each table is a SparseBooleanArray, so a
 * missing key reads as false.
 */
package com.lansabex.ttpod.hd.media.storage.playlist;

import android.util.SparseBooleanArray;

import com.lansabex.ttpod.hd.media.storage.data.Media;

public class MediaMapSparseArray {

    /**
     * Holds only ids above zero, so media with an id of zero or below never appear here.
     */
    private SparseBooleanArray mMediaLocalIdSparseArray;
    private SparseBooleanArray mMediaCloudIdSparseArray;
    /**
     * Keyed by String.hashCode of the data source, so two paths with the same hash share one
     * entry; a null source is treated as hash 0 and never stored.
     */
    private SparseBooleanArray mMediaDataSourceSparseArray;

    public MediaMapSparseArray() {
        mMediaLocalIdSparseArray = new SparseBooleanArray();
        mMediaCloudIdSparseArray = new SparseBooleanArray();
        mMediaDataSourceSparseArray = new SparseBooleanArray();
    }

    /**
     * The same capacity is passed to each of the three tables.
     */
    public MediaMapSparseArray(int capacity) {
        mMediaLocalIdSparseArray = new SparseBooleanArray(capacity);
        mMediaCloudIdSparseArray = new SparseBooleanArray(capacity);
        mMediaDataSourceSparseArray = new SparseBooleanArray(capacity);
    }

    public boolean contain(Media media) {
        boolean result = false;
        // The do-while(false) runs once and lets each branch break after the first usable key;
        // e.g. a media with id 0 and cloud id 42 is looked up only in the cloud table under 42,
        // whatever its data source.
        do {
            int id = media.getId();
            if (id > 0) {
                result = mMediaLocalIdSparseArray.get(id);
                break;
            }
            int cloudId = media.getCloudId();
            if (cloudId > 0) {
                result = mMediaCloudIdSparseArray.get(cloudId);
                break;
            }
            String dataSource = media.getDataSource();
            int dataSourceHashCode = dataSource == null ? 0 : dataSource.hashCode();
            if (dataSourceHashCode != 0) {
                result = mMediaDataSourceSparseArray.get(dataSourceHashCode);
            }
        } while (false);
        return result;
    }

    /**
     * Entries are flags, not counts: if two added media share a key, removing either one clears
     * that key for both.
     */
    public void remove(Media media) {
        int id = media.getId();
        if (id > 0) {
            mMediaLocalIdSparseArray.delete(id);
        }
        int cloudId = media.getCloudId();
        if (cloudId > 0) {
            mMediaCloudIdSparseArray.delete(cloudId);
        }
        String dataSource = media.getDataSource();
        int dataSourceHashCode = dataSource == null ? 0 : dataSource.hashCode();
        if (dataSourceHashCode != 0) {
            mMediaDataSourceSparseArray.delete(dataSourceHashCode);
        }
    }

    /**
     * Registers every key the media has, so contain finds it whichever key it ends up checking
     * first.
     */
    public void add(Media media) {
        int id = media.getId();
        if (id > 0) {
            mMediaLocalIdSparseArray.put(id, true);
        }
        int cloudId = media.getCloudId();
        if (cloudId > 0) {
            mMediaCloudIdSparseArray.put(cloudId, true);
        }
        String dataSource = media.getDataSource();
        int dataSourceHashCode = dataSource == null ? 0 : dataSource.hashCode();
        if (dataSourceHashCode != 0) {
            mMediaDataSourceSparseArray.put(dataSourceHashCode, true);
        }
    }

    public void clear() {
        mMediaLocalIdSparseArray.clear();
        mMediaCloudIdSparseArray.clear();
        mMediaDataSourceSparseArray.clear();
    }
    
    /**
     * True only when none of the three tables holds a key.
     */
    public boolean isEmpty() {
        return mMediaCloudIdSparseArray.size() == 0 && mMediaLocalIdSparseArray.size() == 0 && mMediaDataSourceSparseArray.size() == 0;
    }
}
