/*
 * Stand-in for the vendor SDK's request layer (outside code that can't be had): a list answer
 * with its extra block (the total pages).
 */
package com.lansabex.android.sdk.lib.request;

import com.google.gson.annotations.SerializedName;

public class PagedResult<T> extends DataListResult<T> {
    @SerializedName("extra")
    private d mExtra = new d();

    public d getExtra() {
        return mExtra;
    }
}
