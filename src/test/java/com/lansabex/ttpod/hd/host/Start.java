/*
 * Runs the app from launch for a fixed time and reports what it showed. The test polls
 * Host.showActivities and collects each new front activity once, in order, until the deadline
 * passes. Only then does show print and draw each collected screen, so every screen is captured as
 * it stands at the end, not as it was when it first appeared.
 */
package com.lansabex.ttpod.hd.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansabex.ttpod.hd.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.OnlineServer;

/**
 * The start command: the program as Android starts it, under Robolectric, with the stand-in
 * online service. The application comes up, then the manifest's launcher activity, and the host
 * brings up every activity and service the app starts. For each screen that comes to the front
 * it prints the activity and its visible texts and draws it to target/screens/. Run with
 * {@code mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false}; -Dstart.seconds sets
 * how long it runs (default 8).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        OnlineServer.start();
        // With the default of 8, end lies 8000 ms ahead; -Dstart.seconds replaces the 8.
        final long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 8);
        final List<Activity> shown = new ArrayList<Activity>();
        Host.launch();
        // Each poll runs showActivities, which brings up newly started activities and tears down
        // finished ones.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Activity front = Host.showActivities();
                // An activity that comes back to the front is not added again, so each screen is
                // listed once, in the order it first appeared.
                if (front != null && !shown.contains(front)) {
                    shown.add(front);
                }
                return System.currentTimeMillis() > end;
            }
        }, end - System.currentTimeMillis() + 5000);
        int index = 0;
        for (Activity activity : shown) {
            // Numbering starts at 1: the first screen prints as screen 1 and is drawn to 1-<simple
            // class name>.png.
            show(activity, ++index);
        }
        OnlineServer.stop();
    }

    private static void show(Activity activity, int index) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + index + ": " + activity.getClass().getName());
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // A window that was never laid out has zero size; its texts are still printed, but no
        // picture is drawn.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + index + "-" + activity.getClass().getSimpleName() + ".png");
            // Creates target/screens the first time it is needed.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("   (drawn to " + file.getPath() + ")");
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; the depth-first walk in child order lists texts in layout
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
