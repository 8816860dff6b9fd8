/*
 * Base for plugins driven by broadcasts rather than player events. start builds the intent filter
 * through onInitCommandFilter and registers a receiver that hands each non-null intent to
 * handleCommand; stop unregisters that receiver.
 */
package com.lansabex.ttpod.hd.media.service.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lansabex.ttpod.hd.media.service.player.MediaPlayerInterface;

public abstract class ReceiverPlugin extends Plugin {
    private IntentFilter mIntentFilter;

    public ReceiverPlugin(final Context context, final MediaPlayerInterface mediaPlayer) {
        super(context, mediaPlayer);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null) {
                handleCommand(intent);
            }
        }

    };

    @Override
    public void start() {
        // The filter is built on the first start and reused on later restarts, so subclasses see
        // onInitCommandFilter only once.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            onInitCommandFilter(mIntentFilter);
        }
        getContext().registerReceiver(mBroadcastReceiver, mIntentFilter);
    }

    @Override
    public void stop() {
        getContext().unregisterReceiver(mBroadcastReceiver);
    }

    public abstract void handleCommand(final Intent intent);

    protected abstract void onInitCommandFilter(final IntentFilter intentFilter);

}
