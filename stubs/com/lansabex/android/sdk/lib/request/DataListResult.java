/*
 * Stand-in for the vendor SDK's request layer (outside code that can't be had): an answer whose
 * data is a list.
 */
package com.lansabex.android.sdk.lib.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DataListResult<T> extends BaseResult {
    @SerializedName("data")
    private ArrayList<T> mDataList;

    /** Null when the answer carried no list. */
    public ArrayList<T> getDataList() {
        return mDataList;
    }

    public boolean isDataListEmpty() {
        return mDataList == null || mDataList.isEmpty();
    }
}
