/*
 * Keeps an on-disk cache of downloaded cloud media files, one file per cloud id named by that id
 * inside a cache folder, plus an index of them that survives restarts. A SparseArray gives lookup
 * by id, while a LinkedList keeps recency order with the most recent item at the head; both hold
 * the same items and change together with mCacheSize. The constructor reloads the binary index if
 * one exists, lookups move hits to the head, and each add runs the current CachePolicy before
 * rewriting the index. Policies evict from the tail through remove(), which deletes the file
 * first.
 */
package com.lansabex.ttpod.hd.media.service.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.lansabex.android.sdk.lib.util.FileUtils;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

/**
 * 云媒体缓存管理类
 */
public class CloudMediaCacheManager {

    private static final String DEFAULT_CACHE_FOLDER = "cloud_media_cache/";
    /*------------ 属性 ------------*/
    private static final String TAG = "CloudMediaCacheManager";
    /**
     * Holds the same items as mCacheIndexList; contain() and cacheFile() consult only this map.
     */
    private final SparseArray<CloudMediaCacheItem> mCacheIndexMap = new SparseArray<CloudMediaCacheItem>();
    /**
     * add() inserts at the head and access() moves an item to the head. Both policies remove items
     * starting from the tail.
     */
    private final LinkedList<CloudMediaCacheItem> mCacheIndexList = new LinkedList<CloudMediaCacheItem>();
    private final String mCacheFolder;
    private final String mIndexFile;
    /**
     * Sum in bytes of mFileSize over the indexed items; load, add, remove and the count policy
     * adjust it, and the size policy compares it with its limit.
     */
    private long mCacheSize;
    private CachePolicy mCachePolicy;
    private MediaDatabaseController mMediaDatabaseController;

    /*------------ 构造函数  ------------*/
    public CloudMediaCacheManager(Context context) {
        // The trailing separator matters because item paths are later built as folder + id with
        // nothing in between.
        this(new File(context.getExternalCacheDir(), DEFAULT_CACHE_FOLDER).toString() + File.separator);
    }

    public CloudMediaCacheManager(String cacheFolder) {
        mCacheFolder = cacheFolder;
        mIndexFile = mCacheFolder + File.separator + ".index";
        mMediaDatabaseController = new MediaDatabaseController();
        try {
            // Only an existing index triggers load(); otherwise the folder is created and the
            // cache starts empty. An IOException from either branch is printed and construction
            // carries on.
            if (FileUtils.exists(mIndexFile)) {
                load();// 加载已存在的索引文件
            } else {
                FileUtils.createDirectory(mCacheFolder);
                LogUtils.debug(TAG, "createFolder: " + mCacheFolder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The policy is set after loading, so an index with more than 100 entries is trimmed only
        // at the next add.
        mCachePolicy = new CountLimitCachePolicy(CACHE_LIMIT_BY_COUNT);
    }

    private static final int CACHE_LIMIT_BY_COUNT = 100;
    /**
     * 200 * 1024 * 1024 = 209,715,200 bytes, which still fits in an int.
     */
    private static final int CACHE_LIMIT_BY_SIZE = 200 * 1024 * 1024; // 200M

    public String getCacheFolderPath() {
        return mCacheFolder;
    }

    /**
     * A count of 0 leaves the current policy in place, and any negative count becomes
     * Integer.MAX_VALUE, so eviction by count stops. The new limit takes effect at the next add,
     * not immediately.
     */
    public void setMaxCacheCount(int maxCacheCount) {
        if (maxCacheCount == 0) {
            return;
        }
        if (maxCacheCount <= 0) {
            maxCacheCount = Integer.MAX_VALUE;
        }
        mCachePolicy = new CountLimitCachePolicy(maxCacheCount);
    }
    /********************************
     * 基本操作 - 键,值,总缓存大小,重新访问, 添加项
     ***************************************************/
    private void load() throws IOException {
        DataInputStream input = null;
        try {
            input = new DataInputStream(new FileInputStream(new File(mIndexFile)));
            // The index is a flat run of 12-byte records, each a 4-byte id followed by an 8-byte
            // size, as written by save(); a 36-byte file gives 3 items. Appending at the tail
            // restores the head-first order that save() wrote, so recency survives a restart. A
            // truncated or bad file stops the loop, and records read before the error stay loaded.
            while (input.available() > 0) {
                final int id = input.readInt();
                final long fileSize = input.readLong();
                // Paths are not stored in the index; they are rebuilt as folder + id, so the
                // folder string must end with a separator.
                CloudMediaCacheItem cacheItem = new CloudMediaCacheItem(id, fileSize, mCacheFolder + id);
                mCacheIndexMap.put(id, cacheItem);
                mCacheIndexList.add(cacheItem);
                mCacheSize += cacheItem.mFileSize;
            }

        } catch (Exception e) {
            LogUtils.info(TAG, "load index file error: " + e.getMessage());
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean save() {
        DataOutputStream output = null;
        try {
            output = new DataOutputStream(new FileOutputStream(new File(mIndexFile)));
            // Written head first, the order that load() reads back; sizes are the recorded ones
            // and are not measured again.
            for (CloudMediaCacheItem cacheItem : mCacheIndexList) {
                output.writeInt(cacheItem.mId);
                output.writeLong(cacheItem.mFileSize);
            }
            // Returns true before finally closes the stream; a failing close is only logged and
            // does not change the result.
            return true;
        } catch (Exception e) {
            LogUtils.debug(TAG, "write cache error, " + e.getMessage());
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    LogUtils.debug(TAG, "close file error, " + e.getMessage());
                }
            }
        }
        return false;
    }

    public boolean contain(int cloudMediaId) {
        return mCacheIndexMap.get(cloudMediaId) != null;
    }

    /**
     * Returns null for an unknown id. When FileUtils.exists() is false for the path, the entry is removed, but
     * its recorded path is still returned. matchedLocalFile() checks the path again.
     */
    public String cacheFile(int cloudMediaId) {
        // A hit whose file still exists moves to the head of the list. A hit whose file is gone
        // goes through remove(), which drops the entry only if FileUtils.delete() reports success.
        CloudMediaCacheItem cacheItem = mCacheIndexMap.get(cloudMediaId);
        if (cacheItem == null) {
            return null;
        }
        if (!FileUtils.exists(cacheItem.mFilePath)) {
            remove(cacheItem);
        } else {
            access(cacheItem);
        }
        return cacheItem.mFilePath;
    }

    public String cacheFile(Media media) {
        final int cloudMediaId = media.getCloudId();
        return cacheFile(cloudMediaId);
    }

    private void access(CloudMediaCacheItem cacheItem) {
        // The item comes from mCacheIndexMap, so the list is non-empty and getFirst() cannot throw
        // here.
        if (mCacheIndexList.getFirst() != cacheItem) {
            // CloudMediaCacheItem does not override equals, so remove() matches this exact
            // instance before it is reinserted at index 0.
            mCacheIndexList.remove(cacheItem);
            mCacheIndexList.add(0, cacheItem);
        }
    }

    public void add(int cloudMediaId, String filePath) {
        // The file must already be in place, because its size is taken from File.length() when the
        // item is built.
        add(new CloudMediaCacheItem(cloudMediaId, filePath));
    }

    public long cacheSize() {
        return mCacheSize;
    }

    private void add(CloudMediaCacheItem newCache) {
        mCacheIndexMap.put(newCache.mId, newCache);
        // New items go to the head, so the policy that runs next treats them as most recent and
        // evicts from the tail.
        mCacheIndexList.add(0, newCache);
        mCacheSize += newCache.mFileSize;
        // Eviction runs before save(), so the written index already leaves out evicted items.
        mCachePolicy.recycle();
        save();
    }

    /**
     * The entry is dropped only when FileUtils.delete() on its path returns true. Otherwise the index and
     * mCacheSize are unchanged and false is returned.
     */
    private boolean remove(CloudMediaCacheItem cacheItem) {
        boolean result = false;
        if (FileUtils.delete(cacheItem.mFilePath)) {
            mCacheIndexMap.remove(cacheItem.mId);
            mCacheIndexList.remove(cacheItem);
            mCacheSize -= cacheItem.mFileSize;
            // The result is that of save(), so false can also mean the file was deleted but
            // writing the index failed.
            result = save();
        }
        return result;
    }

    /**
     * Ids of 0 or less are ignored. The file at folder+id is passed to FileUtils.delete() only when the id is
     * not indexed, so indexed files are kept.
     */
    public void removeTempCache(int cloudMediaId) {
        if (cloudMediaId > 0) {
            if (!contain(cloudMediaId)) {
                FileUtils.delete(mCacheFolder + cloudMediaId);
                LogUtils.debug(TAG, "delete incomplete cache file." + cloudMediaId);
            } else {
                LogUtils.debug(TAG, "save complete cache file." + cloudMediaId);
            }
        }
    }

    /**
     * Returns null when there is no entry, the path is empty, or FileUtils.exists() is false for it.
     */
    public String matchedLocalFile(Media media) {
        String filePath = cacheFile(media);
        if (!TextUtils.isEmpty(filePath) && FileUtils.exists(filePath)) {
            LogUtils.debug(TAG, "cachedFile: " + filePath);
            return filePath;
        }
        return null;
    }


    /***************************
     * 缓存项
     ******************************************/
    public static final class CloudMediaCacheItem {

        private int mId;
        private String mFilePath;
        private long mFileSize;

        private CloudMediaCacheItem(int id, String filePath) {
            mId = id;
            mFilePath = filePath;
            // java.io.File.length() gives 0 when the file does not exist, so a missing file is
            // indexed with size 0.
            mFileSize = new File(mFilePath).length();
        }

        private CloudMediaCacheItem(int id, long fileSize, String filePath) {
            mId = id;
            mFilePath = filePath;
            mFileSize = fileSize;
        }

    }

    /***************************
     * 回收策略
     ******************************************/
    public interface CachePolicy {
        void recycle();
    }

    public class CountLimitCachePolicy implements CachePolicy {

        private int mCountLimit;

        public CountLimitCachePolicy(int countLimit) {
            mCountLimit = countLimit;
        }

        @Override
        public void recycle() {
            // Example: with a limit of 100 and 101 entries after an add, the tail item is taken.
            // If remove() fails because its file could not be deleted, the item is still dropped
            // from the list, the map and the size here, so the loop keeps shrinking toward the
            // limit.
            while (mCacheIndexList.size() > mCountLimit) {
                CloudMediaCacheItem cacheItem = mCacheIndexList.getLast();
                if (!remove(cacheItem) && mCacheIndexList.remove(cacheItem)) {
                    mCacheIndexMap.remove(cacheItem.mId);
                    mCacheSize -= cacheItem.mFileSize;
                }
            }
        }
    }

    public class SizeLimitCachePolicy implements CachePolicy {

        private int mSizeLimit;

        public SizeLimitCachePolicy(int sizeLimit) {
            mSizeLimit = sizeLimit;
        }

        @Override
        public void recycle() {
            // Two passes from the tail: first over items with no row in the media database for
            // their cloud id, then, if the size is still over the limit, over any item. Both
            // passes stop once the size falls strictly below the limit.
            if (mCacheSize > mSizeLimit) {
                recycleNotInMediaStore();
            }
            if (mCacheSize > mSizeLimit) {
                recycleAll();
            }
        }

        private void recycleNotInMediaStore() {
            // Walking from the tail downward means that removing index i does not shift the items
            // still to be visited.
            for (int i = mCacheIndexList.size() - 1; i >= 0; i--) {
                CloudMediaCacheItem cacheItem = mCacheIndexList.get(i);
                if (!inMediaStore(cacheItem)) {
                    // A failed delete leaves the item and its size in place, and the loop moves on
                    // to the next index.
                    remove(cacheItem);
                } else {
                    continue;
                }
                if (mCacheSize < mSizeLimit) {
                    break;
                }
            }
        }

        private void recycleAll() {
            for (int i = mCacheIndexList.size() - 1; i >= 0; i--) {
                CloudMediaCacheItem cacheItem = mCacheIndexList.get(i);
                remove(cacheItem);
                if (mCacheSize < mSizeLimit) {
                    break;
                }
            }
        }

        private boolean inMediaStore(CloudMediaCacheItem cacheItem) {
            // Looks up a media row by the cloud_media_id column; any non-null result counts as
            // present and protects the item in the first pass.
            Media media = mMediaDatabaseController.media(new Pair<String, Integer>("cloud_media_id", cacheItem.mId));
            return media != null;
        }
    }

}
