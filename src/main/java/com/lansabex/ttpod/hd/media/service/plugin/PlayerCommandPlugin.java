/*
 * Turns broadcast intents into player actions. It listens for the playback command action and an
 * exit action. An exit stops three services by action and terminates the application instance. A
 * command intent carries a string extra under Command.KEY naming one of the Command values.
 */
package com.lansabex.ttpod.hd.media.service.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lansabex.ttpod.hd.TTPodApplication;
import com.lansabex.ttpod.hd.media.service.player.MediaPlayerInterface;

public class PlayerCommandPlugin extends ReceiverPlugin {

    @Override
    protected void onInitCommandFilter(final IntentFilter intentFilter) {
        intentFilter.addAction(Command.ACTION);
        intentFilter.addAction("ttpod.intent.action.exit");
    }

    public PlayerCommandPlugin(final Context context, final MediaPlayerInterface mediaPlayer) {
        super(context, mediaPlayer);
    }

    /**
     * String constants shared by senders and this receiver: ACTION selects this plugin, and KEY
     * names the extra holding the command word.
     */
    public class Command {
        public static final String ACTION = "ttpod.intent.action.playback_service_command";
        public static final String KEY = "command";
        public static final String PLAY_PAUSE = "play_pause";
        public static final String PLAY = "play";
        public static final String PAUSE = "pause";
        public static final String STOP = "stop";
        public static final String NEXT = "next";
        public static final String PREVIOUS = "previous";
    }

    @Override
    public void handleCommand(final Intent intent) {
        // Exit is checked before the extra is read, so an exit intent needs no command extra and
        // never touches the player.
        if ("ttpod.intent.action.exit".equals(intent.getAction())) {
            stopAllService(TTPodApplication.getInstance());
            TTPodApplication.getInstance().onTerminate();
            return;
        }

        // A missing extra gives null; every comparison calls equals on the constant, so null or an
        // unknown word falls through all branches and does nothing.
        final String cmd = intent.getStringExtra(PlayerCommandPlugin.Command.KEY);
        final MediaPlayerInterface mediaPlayer = getMediaPlayer();
        if (Command.PLAY_PAUSE.equals(cmd)) {
            // PLAY_PAUSE toggles based on the player's isPlaying state at the moment the broadcast
            // arrives.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.play();
            }
        } else if (Command.PLAY.equals(cmd)) {
            mediaPlayer.play();
        } else if (Command.PAUSE.equals(cmd)) {
            mediaPlayer.pause();
        } else if (Command.STOP.equals(cmd)) {
            mediaPlayer.stop();
        } else if (Command.NEXT.equals(cmd)) {
            mediaPlayer.next();
        } else if (Command.PREVIOUS.equals(cmd)) {
            mediaPlayer.previous();
        }
    }

    /**
     * Each service is addressed by an implicit intent that carries only an action.
     */
    private void stopAllService(final Context context) {
        context.stopService(new Intent("ttpod.intent.action.PLAY_BACK_SERVICE"));
        context.stopService(new Intent("ttpod.intent.action.CLOUD_SUPPORT_SERVICE"));
        context.stopService(new Intent("ttpod.intent.action.DOWNLOAD_SERVICE"));
    }

}
