/*
 * Stand-in for the vendor SDK's request layer (outside code that can't be had): an answer whose
 * data is one object.
 */
package com.lansabex.android.sdk.lib.request;

public class c<T> extends BaseResult {
    @com.google.gson.annotations.SerializedName("data")
    private T mData;

    public T getData() {
        return mData;
    }
}
