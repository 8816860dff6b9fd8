/*
 * Holds one artist record: the number of albums by the artist, plus the ID, cloud ID and display
 * name kept by Data. parse and serialize add that count to the inherited columns under the
 * platform's NUMBER_OF_ALBUMS column name. The key overrides tell Data which columns hold the
 * artist's cloud ID, name and name key.
 */
package com.lansabex.ttpod.hd.media.storage.data;

import android.provider.MediaStore;

import com.lansabex.ttpod.library.cache.storage.DataReader;
import com.lansabex.ttpod.library.cache.storage.DataWriter;

/**
 * 艺人实体
 */
public class Artist extends Meta {

    // 该艺人下专辑的数目
    private int mNumberOfAlbums;

    /**
     * 创建艺人实体
     */
    public Artist() {
    }

    /**
     * 返回该艺人下专辑的数目
     */
    public int getNumberOfAlbums() {
        return mNumberOfAlbums;
    }

    /**
     * 设置该艺人下专辑的数目
     * @param numberOfAlbums 专辑的数目
     */
    public void setNumberOfAlbums(int numberOfAlbums) {
        // Records nothing in the change list, so serializeChangeList writes the new count only
        // when the object is dirty.
        mNumberOfAlbums = numberOfAlbums;
    }

    /**
     * {@inheritDoc}
     */
    public void parse(DataReader reader) {
        super.parse(reader);
        // The same column name is used in serialize, so a written count reads back unchanged.
        mNumberOfAlbums = reader.getInt(MediaStore.Audio.ArtistColumns.NUMBER_OF_ALBUMS);
    }
    /**
     * {@inheritDoc}
     */
    public void serialize(DataWriter writer) {
        super.serialize(writer);
        writer.put(MediaStore.Audio.ArtistColumns.NUMBER_OF_ALBUMS, mNumberOfAlbums);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCloudIdStoreKey() {
        // Album stores its artist's cloud ID under this same column name.
        return "cloud_artist_id";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayNameStoreKey() {
        return MediaStore.Audio.ArtistColumns.ARTIST;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayNameKeyStoreKey() {
        return "artist_key";
    }

}
