/*
 * Stand-in for the vendor SDK's request layer (outside code that can't be had): the extra block
 * of a paged answer.
 */
package com.lansabex.android.sdk.lib.request;

import com.google.gson.annotations.SerializedName;

public class d {
    @SerializedName("allPage")
    private int mAllPage;

    public int getTotalPage() {
        return mAllPage;
    }

    /** The total pages, as the obfuscated callers name it. */
    public int b() {
        return mAllPage;
    }
}
