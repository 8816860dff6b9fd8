/*
 * Stand-in for the vendor SDK's request layer (outside code that can't be had): the answer
 * envelope's code and message. Code 1 is success; a failed request carries another code
 * (ERROR_NETWORK, ERROR_PARSE or the server's own).
 */
package com.lansabex.android.sdk.lib.request;

import com.google.gson.annotations.SerializedName;

public class BaseResult {
    public static final int SUCCESS = 1;
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = -2;

    @SerializedName("code")
    private int mCode;

    @SerializedName("msg")
    private String mMessage;

    public BaseResult() {
    }

    public BaseResult(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mCode == SUCCESS;
    }

    void setError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + mCode + ", msg=" + mMessage + "}";
    }
}
