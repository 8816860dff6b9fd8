/*
 * Null-safe helpers for reaching a view's parent, either as a ViewGroup or to stop it intercepting
 * touch events.
 */
package com.lansabex.ttpod.library.cache;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.concurrent.TimeUnit;

public final class ViewUtils {

    private static final long DELAY_NANOS = TimeUnit.MILLISECONDS.toNanos(500);

    public static ViewGroup getParentGroup(final View view) {
        if (view == null) {
            return null;
        }

        final Object parent = view.getParent();
        // Null for a null view, a detached view, or a parent that is not a ViewGroup.
        return parent instanceof ViewGroup ? (ViewGroup) parent : null;
    }

    public static void disallowParentIntercept(final View view) {
        final ViewParent parent = view != null ? view.getParent() : null;
        if (parent != null) {
            // Android passes this request up the whole parent chain for the current gesture.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

}
