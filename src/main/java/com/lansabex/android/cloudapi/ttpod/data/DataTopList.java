package com.lansabex.android.cloudapi.ttpod.data;

import com.a.a.a.c;

import java.util.ArrayList;

/**
 * <p/>
 * "top":"[{}]"
 */
public class DataTopList {
    /**
     * Both lists start empty rather than null, and the getters hand out these same lists, not
     * copies.
     */
    @c(a = "list")
    private ArrayList<MarketApp> mListApps = new ArrayList<MarketApp>();

    @c(a = "top")
    private ArrayList<MarketApp> mTopApps = new ArrayList<MarketApp>();

    public ArrayList<MarketApp> getListApps() {
        return mListApps;
    }

    public ArrayList<MarketApp> getTopApps() {
        return mTopApps;
    }
}
