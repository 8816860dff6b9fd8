/*
 * Stand-in for the vendor SDK's request layer (outside code that can't be had): a request for
 * one JSON answer of type T. execute() blocks and never gives null: a failure comes back as a T
 * with an error code. The callback forms run the request on a worker and answer on the main
 * thread. A request is identified by its URL with its arguments.
 */
package com.lansabex.android.sdk.lib.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lansabex.android.sdk.lib.concurrent.TaskScheduler;

public abstract class Request<T extends BaseResult> {
    private final Class<T> mResultClass;

    protected Request(Class<T> resultClass) {
        mResultClass = resultClass;
    }

    /** The full URL, arguments included. */
    public abstract String getUrl();

    /** The answer's JSON text; throws on a transport failure. */
    protected abstract String fetch() throws java.io.IOException;

    public T execute() {
        String json;
        try {
            json = fetch();
        } catch (Exception e) {
            return failure(BaseResult.ERROR_NETWORK, String.valueOf(e.getMessage()));
        }
        T result;
        try {
            result = new Gson().fromJson(json, mResultClass);
        } catch (RuntimeException e) {
            return failure(BaseResult.ERROR_PARSE, String.valueOf(e.getMessage()));
        }
        return result != null ? result : failure(BaseResult.ERROR_PARSE, "empty answer");
    }

    public void execute(final RequestCallback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                final T result = execute();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccess()) {
                            callback.onRequestSuccess(result);
                        } else {
                            callback.onRequestFailure(result);
                        }
                    }
                });
            }
        });
    }

    public void executeAsync(RequestCallback<T> callback) {
        execute(callback);
    }

    private T failure(int code, String message) {
        T result;
        try {
            result = mResultClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(mResultClass + " needs a no-argument constructor", e);
        }
        result.setError(code, message);
        return result;
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
