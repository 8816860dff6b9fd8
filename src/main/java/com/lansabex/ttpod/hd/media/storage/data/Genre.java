/*
 * Holds one genre record with no fields of its own. It only names the columns that Data uses for
 * the genre's cloud ID, name and name key.
 */
package com.lansabex.ttpod.hd.media.storage.data;

/**
 * 风格实体
 */
public class Genre extends Meta {

    /**
     * 创建风格实体
     */
    public Genre() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getCloudIdStoreKey() {
        return "cloud_genre_id";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayNameStoreKey() {
        return "genre";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayNameKeyStoreKey() {
        return "genre_key";
    }
}
