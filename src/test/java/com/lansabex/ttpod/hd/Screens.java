/*
 * Test helpers that drive the app through its views the way a user would. front and home wait for
 * activities the host shows. texts and find search a view tree for visible text views. shown waits
 * for texts to appear, and tap clicks the adapter row that holds a text. sFront carries the
 * activity from the last poll out of the callable.
 */
package com.lansabex.ttpod.hd;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lansabex.ttpod.hd.app.category.CategoryActivity;
import com.lansabex.ttpod.hd.host.Host;
import com.lansabex.ttpod.hd.media.service.PlayController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What a user sees and taps: the front activity as the host brings it up, the texts on it, and
 * taps on them.
 */
public final class Screens {
    private static Activity sFront;

    private Screens() {
    }

    public static Activity front(final Class<? extends Activity> type) throws Exception {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled until the check holds, so sFront ends as the first activity of the wanted
                // type.
                sFront = Host.showActivities();
                return type.isInstance(sFront);
            }
        });
        return sFront;
    }

    /** Starts the program and waits for its home screen with playback under control. */
    public static Activity home() throws Exception {
        Host.launch();
        Activity home = front(CategoryActivity.class);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Returns only once PlayController reports it is controllable, so callers can use
                // playback right away.
                return PlayController.isControllable();
            }
        });
        return home;
    }

    public static List<TextView> texts(View root, List<TextView> found) {
        // isShown also checks every ancestor, so text inside a hidden parent is skipped; TextView
        // subclasses such as buttons are included.
        if (root instanceof TextView && root.isShown()) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    public static TextView find(View root, int id, String text) {
        for (TextView view : texts(root, new ArrayList<TextView>())) {
            // An id of 0 matches any id; the first match in depth-first order wins.
            if (view.getText().toString().equals(text) && (id == 0 || view.getId() == id)) {
                return view;
            }
        }
        return null;
    }

    /** Waits until each text shows under root; returns the view of the first. */
    public static TextView shown(final View root, final String... texts) throws Exception {
        try {
            waitShown(root, texts);
        } catch (AssertionError e) {
            List<String> seen = new ArrayList<String>();
            for (TextView view : texts(root, new ArrayList<TextView>())) {
                seen.add(view.getText().toString());
            }
            // The failure message lists every visible text under root, showing what was on screen
            // instead.
            throw new AssertionError("shown: " + seen);
        }
        // texts must hold at least one entry.
        return find(root, 0, texts[0]);
    }

    private static void waitShown(final View root, final String... texts) throws Exception {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String text : texts) {
                    if (find(root, 0, text) == null) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Taps the row or cell of an adapter view that holds the text, as a finger would. */
    public static void tap(View root, String text) throws Exception {
        View view = shown(root, text);
        // Climbs from the text view to the direct child of the nearest AdapterView, which is the
        // row; the text must lie inside an adapter view.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        // Calls the list's item-click handling with that row, its position and its id, as a real
        // tap would.
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
    }
}
