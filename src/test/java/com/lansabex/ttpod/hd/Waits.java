/*
 * Pumps the Robolectric main looper while a test waits for work done on other threads. until polls
 * a condition. Between polls it sleeps briefly, moves the main looper's clock on by the real time
 * that passed, and draws a frame, so posted and delayed messages run about when they would on a
 * device. It fails the test once the timeout has passed. startUp runs once before a test touches
 * the app.
 */
package com.lansabex.ttpod.hd;

import android.os.Looper;

import com.lansabex.ttpod.hd.host.Host;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper until a condition holds, for work that a background thread hands back to
 * the main thread; the looper's clock moves on with the real time waited, as on a device.
 */
public final class Waits {

    public static void until(Callable<Boolean> condition) throws Exception {
        // The default limit is ten seconds.
        until(condition, 10000);
    }

    public static void until(Callable<Boolean> condition, long timeoutMillis) throws Exception {
        // last holds the wall time of the previous idle, so each pass advances the looper by the
        // time slept plus the time spent in the condition and the frame; a pass that took 7 ms
        // idles it for 7 ms.
        long last = System.currentTimeMillis();
        long end = last + timeoutMillis;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            Thread.sleep(5);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            Host.drawFrame();
            last = now;
        }
    }

    /** Lets the app's delayed start-up work run, such as loading the GBK table a second in. */
    public static void startUp() throws Exception {
        // The clock first goes past the one-second delay, then the real sleep lets background
        // threads post back, and the final idle runs what they posted without moving the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
