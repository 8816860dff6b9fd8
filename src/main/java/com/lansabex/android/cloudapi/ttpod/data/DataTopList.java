/*
 * Gson-mapped pair of app lists taken from the "list" and "top" keys of one response.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * <p/>
 * "top":"[{}]"
 */
public class DataTopList {
    /**
     * Both lists start empty, so a missing key gives an empty list; the getters return these same
     * lists, not copies.
     */
    @SerializedName("list")
    private ArrayList<MarketApp> mListApps = new ArrayList<MarketApp>();

    @SerializedName("top")
    private ArrayList<MarketApp> mTopApps = new ArrayList<MarketApp>();

    public ArrayList<MarketApp> getListApps() {
        return mListApps;
    }

    public ArrayList<MarketApp> getTopApps() {
        return mTopApps;
    }
}
