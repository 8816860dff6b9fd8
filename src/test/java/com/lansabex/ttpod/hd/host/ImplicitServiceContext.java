/*
 * Routes the app's Context service calls to Host in place of Robolectric's own service handling,
 * and relaxes the check on implicit service intents according to the target API. Start and bind
 * check the intent first; stop and unbind go straight to Host.
 */
package com.lansabex.ttpod.hd.host;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's side of the app's service calls. As on a device, an app that targets an API below
 * 21 may start and bind services by implicit action; the services then run through Host.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ImplicitServiceContext extends ShadowContextImpl {

    @Override
    protected void validateServiceIntent(Intent service) {
        // LOLLIPOP is API 21. The platform check stays while no application exists or when the app
        // targets 21 or higher; for a target of 19, for example, it is skipped, so an intent that
        // carries only an action gets through.
        if (RuntimeEnvironment.getApplication() == null
                || RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        validateServiceIntent(service);
        return Host.start(service);
    }

    @Implementation
    @Override
    protected boolean stopService(Intent service) {
        // No check here, so an implicit stop is resolved through the manifest at any target.
        return Host.stop(service);
    }

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        // The flags are not passed on, so Host handles every bind alike.
        validateServiceIntent(service);
        return Host.bind(service, connection);
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        Host.unbind(connection);
    }
}
