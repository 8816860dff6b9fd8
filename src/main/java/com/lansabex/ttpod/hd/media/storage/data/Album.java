/*
 * Holds one album record: the album artist's local ID, cloud ID, name and name key, plus the
 * earliest and latest year, on top of the ID, cloud ID and display name kept by Data. parse and
 * serialize handle the inherited columns first and then the album columns, using the same key for
 * each field in both directions. The three key overrides give the column names that Data uses for
 * this entity's cloud ID, display name and display name key.
 */
package com.lansabex.ttpod.hd.media.storage.data;

import android.provider.MediaStore;

import com.lansabex.ttpod.library.cache.storage.DataReader;
import com.lansabex.ttpod.library.cache.storage.DataWriter;

/**
 * 专辑实体
 */
public class Album extends Meta {
    // 专辑艺人ID
    private int mArtistId;

    // 云端专辑艺人ID
    private int mCloudArtistId;

    // 专辑艺人名称key
    private String mArtistKey;

    // 专辑艺人名称
    private String mArtist;

    // 专辑最小年份
    private int mFirstYear;

    // 专辑最大年份
    private int mLastYear;

    /**
     * 创建专辑实体
     */
    public Album() {
    }

    /**
     * 返回该专辑艺人的ID
     */
    public int getArtistId() {
        return mArtistId;
    }

    /**
     * 返回该专辑艺人的云端ID
     */
    public int getCloudArtistId() {
        return mCloudArtistId;
    }

    /**
     * 返回该专辑艺人的名称key
     */
    public String getArtistKey() {
        return mArtistKey;
    }

    /**
     * 返回该专辑艺人的名称
     */
    public String getArtist() {
        return mArtist;
    }

    /**
     * 返回该专辑最小年份
     */
    public int getFirstYear() {
        return mFirstYear;
    }

    /**
     * 设置该专辑最小年份
     * @param firstYear 年份
     */
    public void setFirstYear(int firstYear) {
        // Only stores the value and records nothing in the change list, so serializeChangeList
        // writes it only after the object is made dirty; the same holds for setLastYear.
        mFirstYear = firstYear;
    }

    /**
     * 返回该专辑最大年份
     */
    public int getLastYear() {
        return mLastYear;
    }

    /**
     * 设置该专辑最大年份
     * @param lastYear 年份
     */
    public void setLastYear(int lastYear) {
        mLastYear = lastYear;
    }

    /**
     * {@inheritDoc}
     */
    public void parse(DataReader reader) {
        // The inherited columns are read first; Data.parse also empties the change list, so a
        // freshly parsed album reports no changes.
        super.parse(reader);
        // Every key read here must match the key written in serialize, or a stored album will not
        // read back into the same fields.
        mArtist = reader.getString(MediaStore.Audio.AlbumColumns.ARTIST);
        mArtistKey = reader.getString("artist_key");
        mArtistId = reader.getInt("artist_id");
        mCloudArtistId = reader.getInt("cloud_artist_id");
        // The stored columns are named min_year and max_year, while the fields are the first and
        // last year.
        mFirstYear = reader.getInt("min_year");
        mLastYear = reader.getInt("max_year");
    }

    /**
     *  {@inheritDoc}
     */
    public void serialize(DataWriter writer) {
        // Keys and order mirror parse; the artist's cloud ID is stored under cloud_artist_id,
        // which is also Artist's own cloud ID column.
        super.serialize(writer);
        writer.put(MediaStore.Audio.AlbumColumns.ARTIST, mArtist);
        writer.put("artist_key", mArtistKey);
        writer.put("artist_id", mArtistId);
        writer.put("cloud_artist_id", mCloudArtistId);
        writer.put("min_year", mFirstYear);
        writer.put("max_year", mLastYear);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCloudIdStoreKey() {
        // This is the key that setCloudId puts in the change list, so a changed album cloud ID is
        // written under cloud_album_id.
        return "cloud_album_id";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayNameStoreKey() {
        return MediaStore.Audio.AlbumColumns.ALBUM;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayNameKeyStoreKey() {
        return "album_key";
    }
}
