/*
 * A singer's id and name as parsed from JSON.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

/**
 * 歌手
 */
public class SingerData {
    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /**
     * Returns the name alone, so lists that show items through toString show singers by name; it
     * is null when the name was absent.
     */
    @Override
    public String toString() {
        return mName;
    }
}
