/*
 * Stops a started service after an idle delay unless a client is bound. A handler message
 * scheduled by gotoIdleState checks the bind count when it fires, then calls stopSelfResult with
 * the latest start id, which stops the service only if no later start has arrived. onCreate
 * schedules the first stop, each unbind that brings the count to zero schedules it again, and
 * onDestroy cancels it.
 */
package com.lansabex.ttpod.library.app;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

/**
 * 自动停止的Service基类，进入空闲状态后(默认60s)若没有客户端绑定则自动停止.
 */
public abstract class AutoCloseableService extends Service {
    private int mServiceBindedCount = 0;
    private int mServiceStartId = -1;
    private Handler mDelayedStopHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (!isServiceInUse()) {
                stopSelfResult(mServiceStartId);
            }
        }
    };
    /**
     * 60 × 1000 ms, i.e. 60 seconds.
     */
    private static final int IDLE_DELAY_MILLIS = 60 * 1000;

    @Override
    public void onCreate() {
        super.onCreate();
        gotoIdleState();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        // Recorded before handling, so a later stop targets the newest start. A null intent is
        // skipped, and incoming commands do not cancel a pending stop.
        mServiceStartId = startId;

        if (intent != null) {
            handleCommand(intent);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        mServiceBindedCount++;
        return null;
    }

    @Override
    public final void onRebind(Intent intent) {
        mServiceBindedCount++;
        super.onRebind(intent);
    }

    /**
     * Returning true asks the system to call onRebind for later binds, which keeps the count in
     * step.
     */
    @Override
    public final boolean onUnbind(final Intent intent) {
        mServiceBindedCount--;
        if (mServiceBindedCount <= 0) {
            gotoIdleState();
        }
        return true;
    }

    public void startForegroundWrapper(final int id, final Notification notification) {
        startForeground(id, notification);
    }

    public void stopForegroundWrapper(final boolean removeNotification) {
        stopForeground(removeNotification);
    }

    protected int getServiceStartId() {
        return mServiceStartId;
    }

    protected void gotoIdleState() {
        gotoIdleState(IDLE_DELAY_MILLIS);
    }

    /**
     * Replaces any pending stop; a delay of zero or less only cancels it.
     */
    protected void gotoIdleState(final int delay) {
        clearIdleState();
        if (delay > 0) {
            mDelayedStopHandler.sendMessageDelayed(mDelayedStopHandler.obtainMessage(), delay);
        }
    }

    protected void clearIdleState() {
        mDelayedStopHandler.removeCallbacksAndMessages(null);
    }

    protected abstract void handleCommand(final Intent intent);

    protected boolean isServiceInUse() {
        return mServiceBindedCount > 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearIdleState();
    }
}
