/*
 * Stand-in for the vendor SDK's request layer (outside code that can't be had): the answer of
 * an asynchronous request, on the main thread.
 */
package com.lansabex.android.sdk.lib.request;

public interface RequestCallback<T extends BaseResult> {
    void onRequestSuccess(T result);

    void onRequestFailure(T result);
}
