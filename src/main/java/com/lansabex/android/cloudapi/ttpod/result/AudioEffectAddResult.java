/*
 * Holds one string that Gson reads from the "data" key; setAeId and getAeId write and read that
 * same field.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.sdk.lib.request.BaseResult;

public class AudioEffectAddResult extends BaseResult {
    @com.google.gson.annotations.SerializedName("data")
    private String mResult = "";
    
    public void setAeId(String result) {
    	mResult = result;
    }

    public String getAeId() {
        return mResult;
    }
}
