/*
 * A radio category and its channels, filled either by Gson from the name and channels keys or by
 * hand through the setters.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 电台分类及其频道
 */
public class RadioCategory {
    @SerializedName("name")
    private String mRadioCategoryName;

    @SerializedName("channels")
    private ArrayList<RadioCategoryChannel> mRadioCategoryChannels;

    public String getRadioCategoryName() {
        return mRadioCategoryName;
    }

    public void setRadioCategoryName(String name) {
        mRadioCategoryName = name;
    }

    public ArrayList<RadioCategoryChannel> getRadioCategoryChannels() {
        return mRadioCategoryChannels;
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes to that list show here.
     */
    public void setRadioCategoryChannels(ArrayList<RadioCategoryChannel> channels) {
        mRadioCategoryChannels = channels;
    }
}
