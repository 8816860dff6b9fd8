package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.sdk.lib.request.BaseResult;

public class AudioEffectAddResult extends BaseResult {
    @com.a.a.a.c(a = "data")
    private String mResult = "";
    
    public void setAeId(String result) {
    	mResult = result;
    }

    public String getAeId() {
        return mResult;
    }
}
