/*
 * Stand-in for the vendor SDK's background scheduler (outside code that can't be had): runs
 * tasks on a shared thread pool, and a callback on the main thread after its task.
 */
package com.lansabex.android.sdk.lib.concurrent;

import android.os.Handler;
import android.os.Looper;

public final class TaskScheduler {
    private static final ThreadPool POOL = new ThreadPool("TaskScheduler", 4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    public static void start(Runnable task) {
        execute(task);
    }

    /** Runs task in the background, then callback on the main thread. */
    public static void executeWithCallback(final Runnable task, final Runnable callback) {
        execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    MAIN.post(callback);
                }
            }
        });
    }
}
