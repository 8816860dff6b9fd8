/*
 * Ringtone record that adds a result code and message to the tone fields inherited from CrbtTone.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * 彩铃返回结果
 */
public class CrbtResponse extends CrbtTone {

    /**
     * Public key names; the code and message fields start as "" so they read empty, not null, when
     * these keys are missing.
     */
    public static final String KEY_RES_CODE = "resCode";
    public static final String KEY_RES_MSG = "resMsg";

    @SerializedName(KEY_RES_CODE)
    private String mCode = "";

    @SerializedName(KEY_RES_MSG)
    private String mMessage = "";

    public String getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
