/*
 * Serializable featured entry with a title read from "name" and a picture URL, where equality and
 * hashing both depend on those two fields.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <p>Description : 发现精选实体类 </p>
 */
public class FindSongHandpickData implements Serializable {
    @SerializedName("name")
    private String mTitle;
    @SerializedName("pic_url")
    private String mPicUrl;

    public String getTitle() {
        return mTitle;
    }

    public String getPicUrl() {
        return mPicUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FindSongHandpickData that = (FindSongHandpickData) o;
        // Items are equal only when they are of the same class and both title and picture URL
        // match, with null matching only null.
        return !(mPicUrl != null ? !mPicUrl.equals(that.mPicUrl) : that.mPicUrl != null) && !(mTitle != null ? !mTitle.equals(that.mTitle) : that.mTitle != null);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, as 31 * hash(title) + hash(picUrl) with null
        // counting as 0, so an item with both fields null hashes to 0.
        int result = mTitle != null ? mTitle.hashCode() : 0;
        result = 31 * result + (mPicUrl != null ? mPicUrl.hashCode() : 0);
        return result;
    }
}
