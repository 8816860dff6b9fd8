/*
 * Tracks registered activities in one lazily created instance, along with the current, previous
 * and last paused activity. pushCurrent shifts current into previous, setPaused falls back to
 * previous when the current activity pauses, and unregister drops references to the activity being
 * removed.
 */
package com.lansabex.ttpod.library.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈模型
 */
public final class ActivityStack {
    private List<Activity> mActivities = new ArrayList<Activity>();
    private Activity mPaused = null;
    private Activity mCurrent = null;
    private Activity mPrevious = null;

    private static ActivityStack sActivityStack = null;

    public static ActivityStack getInstance() {
        if (sActivityStack == null) {
            sActivityStack = new ActivityStack();
        }
        return sActivityStack;
    }

    public final void register(Activity activity) {
        mActivities.add(activity);
    }

    public final void unregister(Activity activity) {
        if (mCurrent == activity) {
            mCurrent = null;
        }

        if (mPrevious == activity) {
            mPrevious = null;
        }

        mActivities.remove(activity);
    }

    /**
     * Only one level of history is kept: after pushCurrent(A) and pushCurrent(B), pausing B makes
     * A current while previous stays A.
     */
    public final void setPaused(Activity activity) {
        mPaused = activity;

        if (mCurrent == activity) {
            mCurrent = mPrevious;
        }
    }

    public final void pushCurrent(Activity activity) {
        mPrevious = mCurrent;
        mCurrent = activity;
    }
}
