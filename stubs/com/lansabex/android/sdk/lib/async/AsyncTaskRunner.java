/*
 * Stand-in for the vendor SDK's one-shot background task (outside code that can't be had):
 * doInBackground runs on a worker, onPostExecute then gets its result on the main thread.
 */
package com.lansabex.android.sdk.lib.async;

import android.os.Handler;
import android.os.Looper;

import com.lansabex.android.sdk.lib.concurrent.TaskScheduler;

public final class AsyncTaskRunner {

    public abstract static class Task {
        protected abstract Object doInBackground();

        protected void onPostExecute(Object result) {
        }

        public final void execute() {
            final Handler main = new Handler(Looper.getMainLooper());
            TaskScheduler.execute(new Runnable() {
                @Override
                public void run() {
                    final Object result = doInBackground();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            onPostExecute(result);
                        }
                    });
                }
            });
        }
    }
}
