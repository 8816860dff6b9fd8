/*
 * Climbs getParent as far as it goes, so an activity embedded several levels deep resolves to the
 * outermost one.
 */
package com.lansabex.ttpod.library.cache;

import android.app.Activity;

/**
 * The context a dialog of an activity is themed and shown with: the parent of an embedded
 * activity, else the activity itself.
 */
public final class ThemeContexts {

    public static Activity getThemedContext(Activity activity) {
        Activity context = activity;
        while (context.getParent() != null) {
            context = context.getParent();
        }
        return context;
    }
}
