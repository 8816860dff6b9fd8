/*
 * Keeps the services and activities a test's app has brought up in static maps, and drives their
 * lifecycles through Robolectric controllers. ImplicitServiceContext hands start, stop, bind and
 * unbind to this class; the calls that act on a service post their work to the main looper, where
 * running creates the service on first use. showActivities drains the activities the application
 * started into the ACTIVITIES stack, whose last entry is the front one that drawFrame draws. Most
 * entry points first call forThisApplication, so state left by an earlier application is torn down
 * before use.
 */
package com.lansabex.ttpod.hd.host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for services, as Android does it: a start or bind is resolved through the
 * manifest (by action too), the service is created once and gets each start command and each
 * bind on the main thread, and a stop destroys it.
 */
public final class Host {
    /**
     * The application the maps below belong to, compared with the current one by identity.
     */
    private static Application sOwner;
    /**
     * Running services keyed by class name, so a class has one controller however many intents
     * name it.
     */
    private static final Map<String, ServiceController<? extends Service>> SERVICES =
            new HashMap<String, ServiceController<? extends Service>>();
    /**
     * Each bound connection with the class name of its service, so unbind can find the service.
     */
    private static final Map<ServiceConnection, String> CONNECTIONS = new HashMap<ServiceConnection, String>();
    /**
     * Shared by every service and never reset, so start ids keep rising across services: the first
     * start gets 1, the next 2.
     */
    private static int sStartId;
    /** The display's frame, drawn again for each wait. */
    private static Bitmap sFrame;
    /**
     * Activity stack, oldest first; the last entry is the front activity.
     */
    private static final List<ActivityController<? extends Activity>> ACTIVITIES =
            new ArrayList<ActivityController<? extends Activity>>();

    private Host() {
    }

    /**
     * Static fields outlive one application; when the current application is not the recorded one,
     * everything of the old one is ended before the maps are used.
     */
    private static void forThisApplication() {
        if (sOwner != RuntimeEnvironment.getApplication()) {
            sOwner = RuntimeEnvironment.getApplication();
            endProcess();
        }
    }

    /**
     * Ends the app's process as far as services go: each running service is destroyed, which
     * lets go of what it holds in the app's static state before the next test's application.
     */
    public static void endProcess() {
        // Iterates over a copy so that whatever a service's onDestroy does to SERVICES cannot
        // disturb the loop.
        for (ServiceController<? extends Service> controller :
                new ArrayList<ServiceController<? extends Service>>(SERVICES.values())) {
            try {
                controller.destroy();
            } catch (RuntimeException e) {
                // a service of an application that is already gone
            }
        }
        SERVICES.clear();
        CONNECTIONS.clear();
        ACTIVITIES.clear();
    }

    /** The manifest's service for the intent, or null. */
    static ComponentName resolve(Intent intent) {
        // An explicit component is returned as it is, without a check against the manifest.
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = app.getPackageManager().queryIntentServices(intent, 0);
        // Of several matches only the first is used, and its class name is paired with the app's
        // own package.
        return found.isEmpty() ? null : new ComponentName(app.getPackageName(), found.get(0).serviceInfo.name);
    }

    @SuppressWarnings("unchecked")
    private static ServiceController<? extends Service> running(ComponentName component, Intent intent) {
        forThisApplication();
        ServiceController<? extends Service> controller = SERVICES.get(component.getClassName());
        if (controller == null) {
            try {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(component.getClassName());
                controller = Robolectric.buildService(type, intent);
            } catch (ClassNotFoundException e) {
                // A service of the manifest that is not built yet: nothing runs.
                return null;
            }
            // Known before onCreate runs, which may run the looper and so a queued bind.
            SERVICES.put(component.getClassName(), controller);
            controller.create();
        }
        return controller;
    }

    /**
     * Posted work runs when the main looper next runs its queue, never inside the caller's call,
     * so the app sees a service come up after startService or bindService has returned.
     */
    private static void later(Runnable work) {
        new Handler(Looper.getMainLooper()).post(work);
    }

    /**
     * Returns the resolved component at once, even when the service class later turns out to be
     * missing; when nothing resolves it returns null and posts nothing.
     */
    static ComponentName start(final Intent intent) {
        final ComponentName component = resolve(intent);
        if (component != null) {
            later(new Runnable() {
                @Override
                public void run() {
                    ServiceController<? extends Service> controller = running(component, intent);
                    if (controller != null) {
                        // withIntent gives the service this start's intent; the flags are always
                        // 0.
                        controller.withIntent(intent).startCommand(0, ++sStartId);
                    }
                }
            });
        }
        return component;
    }

    /**
     * Answers from whether the service runs at call time, so a stop that follows a start whose
     * posted work has not run yet returns false.
     */
    static boolean stop(Intent intent) {
        final ComponentName component = resolve(intent);
        forThisApplication();
        if (component == null || !SERVICES.containsKey(component.getClassName())) {
            return false;
        }
        later(new Runnable() {
            @Override
            public void run() {
                // Removed only when the posted work runs, and only if still present, so two stops
                // destroy the service once.
                ServiceController<? extends Service> controller = SERVICES.remove(component.getClassName());
                if (controller != null) {
                    controller.destroy();
                }
            }
        });
        return true;
    }

    /**
     * Returns true as soon as the intent resolves; the connection is called back later, and never
     * if the class is missing.
     */
    static boolean bind(final Intent intent, final ServiceConnection connection) {
        final ComponentName component = resolve(intent);
        if (component == null) {
            return false;
        }
        later(new Runnable() {
            @Override
            public void run() {
                ServiceController<? extends Service> controller = running(component, intent);
                if (controller != null) {
                    // onBind runs for every bind, and its binder, null included, reaches the
                    // connection unchanged.
                    IBinder binder = controller.get().onBind(intent);
                    // Recorded before the callback, so an unbind from inside onServiceConnected
                    // finds the connection.
                    CONNECTIONS.put(connection, component.getClassName());
                    connection.onServiceConnected(component, binder);
                }
            }
        });
        return true;
    }

    /**
     * Runs at once rather than posted; an unknown or already unbound connection does nothing, and
     * the service keeps running either way.
     */
    static void unbind(ServiceConnection connection) {
        forThisApplication();
        String name = CONNECTIONS.remove(connection);
        ServiceController<? extends Service> controller = name == null ? null : SERVICES.get(name);
        if (controller != null) {
            controller.get().onUnbind(new Intent());
        }
    }

    /** The running service of that class, or null. */
    public static <T extends Service> T service(Class<T> type) {
        forThisApplication();
        ServiceController<? extends Service> controller = SERVICES.get(type.getName());
        return controller == null ? null : type.cast(controller.get());
    }

    /**
     * The host's part for activities: each activity the app started is resolved through the
     * manifest (by action too) and brought up to the front with window focus, the one it covers
     * is paused and stopped, and each that finished is destroyed. Returns the front activity.
     */
    @SuppressWarnings("unchecked")
    public static Activity showActivities() {
        forThisApplication();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Takes, in order, every activity the application asked to start since the last call.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            if (component == null) {
                List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
                // An implicit intent with no match in the manifest is dropped.
                if (found.isEmpty()) {
                    continue;
                }
                component = new ComponentName(app.getPackageName(), found.get(0).activityInfo.name);
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
                if (!ACTIVITIES.isEmpty()) {
                    ActivityController<? extends Activity> covered = ACTIVITIES.get(ACTIVITIES.size() - 1);
                    // A finishing activity is left alone here; the sweep below stops and destroys
                    // it.
                    if (!covered.get().isFinishing()) {
                        covered.pause().stop();
                    }
                }
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
                ACTIVITIES.add(controller);
                // setup takes the activity through create, start, resume and visible; focus
                // follows, as a window that comes to the front gets it.
                controller.setup().windowFocusChanged(true);
            } catch (ClassNotFoundException e) {
                // An activity of the manifest that is not built yet: nothing opens.
            }
        }
        // Walks from the front down, so removing index i leaves the indices still to visit
        // unchanged.
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = ACTIVITIES.get(i);
            if (controller.get().isFinishing()) {
                ACTIVITIES.remove(i);
                // After the removal, i equals the size only when the removed activity was the
                // front, and i > 0 means one lies below it. Example: with the stack [A, B] and B
                // finishing, i is 1 and the size becomes 1, so B is paused and A is started,
                // resumed and focused before B is stopped and destroyed. A finishing activity
                // below the front is only stopped and destroyed.
                if (i == ACTIVITIES.size() && i > 0) {
                    controller.pause();
                    ACTIVITIES.get(i - 1).start().resume().windowFocusChanged(true);
                }
                controller.stop().destroy();
            }
        }
        // null when no activity is open.
        return ACTIVITIES.isEmpty() ? null : ACTIVITIES.get(ACTIVITIES.size() - 1).get();
    }

    /**
     * Draws a frame of the front activity's window, as the display does on a device: views that
     * move by drawing (a drawer sliding in, a scroller settling) move on.
     */
    public static void drawFrame() {
        if (ACTIVITIES.isEmpty()) {
            return;
        }
        View window = ACTIVITIES.get(ACTIVITIES.size() - 1).get().getWindow().getDecorView();
        // A window that has not been laid out has zero size and is not drawn.
        if (window.getWidth() > 0 && window.getHeight() > 0) {
            // The frame is reused while the window keeps its size and made again when the size
            // changes.
            if (sFrame == null || sFrame.getWidth() != window.getWidth() || sFrame.getHeight() != window.getHeight()) {
                sFrame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            }
            window.draw(new Canvas(sFrame));
        }
    }

    /** Puts an SD card in the device, 4 GB of 4 KB blocks with 1 GB free, for downloads. */
    public static void insertSdCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1 << 20 blocks of 4096 bytes make 4 GB; 1 << 18 free and available blocks make 1 GB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 18, 1 << 18);
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public static Activity launch() {
        // native graphics sets up its buffer classes here, on the main thread, before an app
        // thread decodes a picture
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // NEW_TASK because the start comes from the application, not from an activity.
        app.startActivity(launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // startActivity only queues the launcher activity; showActivities brings it up.
        return showActivities();
    }
}
