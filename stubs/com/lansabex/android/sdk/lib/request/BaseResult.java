/*
 * Stand-in for the vendor SDK's request layer (outside code that can't be had): the answer
 * envelope's code and message. Code 1 is success; a failed request carries another code
 * (ERROR_NETWORK, ERROR_PARSE or the server's own).
 */
package com.lansabex.android.sdk.lib.request;

import com.a.a.a.c;

public class BaseResult {
    public static final int SUCCESS = 1;
    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = -2;

    @c(a = "code")
    private int mCode;

    @c(a = "msg")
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
