/*
 * Gives UI code a static front end to a bound playback service and to its broadcast events. A
 * caller first acquires control. That binds the service once and tells every registered
 * PlayControlAcquireListener when control is gained or lost. The command and query methods then go
 * straight to the shared sPlaybackService and swallow failures, returning 0, an empty string,
 * false or normal mode when no service is bound. Play events arrive as broadcasts on one lazily
 * registered receiver, which parses them and fans them out to PlayEventListeners. Progress is
 * polled by a single Handler about every 50 ms while any LapseRefreshListener is registered, and
 * play, pause, stop, next and previous restart or halt that polling.
 */
package com.lansabex.ttpod.hd.media.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.ttpod.hd.TTPodApplication;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.library.cache.data.BundleDataSource;
import com.lansabex.ttpod.library.cache.data.ContentValuesDataSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <p/>
 * 播放控制助手类,客户端必须在使用完成后调用相关的remove方法，避免内存泄露
 * <p/>
 * 包含控制音乐播放所需要的所有内容
 */
public class PlayController {
    private static final String TAG = "PlayController";
    /**
     * Play mode values exchanged with the service. switchToNextPlayMode steps through them in this
     * order and uses PLAY_MODE_COUNT as the modulus for the wrap.
     */
    public static final int PLAY_MODE_NORMAL = 0;
    public static final int PLAY_MODE_SINGLE_REPEAT = 1;
    public static final int PLAY_MODE_REPEAT = 2;
    public static final int PLAY_MODE_RANDOM = 3;
    public static final int PLAY_MODE_COUNT = 4;

    /**
     * 播放状态改变监听器
     */
    public interface PlayEventListener {
        /**
         * 正在播放的文件发生改变回调
         *
         * @param baseMediaInfo  正在播放的mediaInfo
         * @param positionInList 正在播放的mediaInfo在列表中的位置
         */
        void onMediaChange(Media baseMediaInfo, int positionInList);

        /**
         * 播放的文件时长更新回调
         *
         * @param duration
         */
        void onDurationUpdate(int duration);

        /**
         * 播放状态改变回调
         *
         * @param isPlaying
         */
        void onPlayStateChange(boolean isPlaying);

        /**
         * 播放模式改变回调
         *
         * @param playMode
         */
        void onPlayModeChange(int playMode);
    }

    /**
     * Receives progress pushed by LapseHandler on the handler's thread. The returned ints are
     * ignored by every caller in this class.
     */
    public interface LapseRefreshListener {
        /**
         * 播放进度回调
         *
         * @param lapse 当前播放进度
         */
        int onLapseRefresh(int lapse);

        /**
         * 缓冲进度回调
         *
         * @param bufferPrecent 当前缓冲百分比
         */
        int onBufferedPercentRefresh(float bufferPrecent);


        /**
         * Called on every poll tick, about every 50 ms, with the raw position in milliseconds.
         * onLapseRefresh, by contrast, only fires when the whole second changes.
         */
        int onLapseLyricRefresh(int lapse);

    }

    /**
     * Created by the first addPlayEventListener call and set back to null once
     * removePlayEventListener finds it empty. While it is non-null, the receiver is registered.
     */
    private static PlayEventBroadcastReceiver sPlayEventBroadcastReceiver;


    /**
     * 播放控制获取状态监听器
     */
    public interface PlayControlAcquireListener {
        /**
         * 被监听扩着允许控制音乐播放调用
         */
        void onPlayControlAcquired();

        /**
         * 被监听者失去音乐播放控制权调用
         */
        void onPlayControlLost();
    }

    /**
     * Turns the service's four broadcast actions into PlayEventListener callbacks. The listener
     * list is locked on itself for every add, remove and dispatch.
     */
    private static class PlayEventBroadcastReceiver extends BroadcastReceiver {
        private static final IntentFilter PLAY_EVENT_INTENT_FILTER = new IntentFilter();

        static {
            PLAY_EVENT_INTENT_FILTER.addAction("ttpod.media_service.media_changed");
            PLAY_EVENT_INTENT_FILTER.addAction("ttpod.media_service.play_state_changed");
            PLAY_EVENT_INTENT_FILTER.addAction("ttpod.media_service.play_mode_changed");
            PLAY_EVENT_INTENT_FILTER.addAction("ttpod.media_service.duration_updated");
        }

        /**
         * Kept in insertion order without duplicates, because addPlayEventListener skips a
         * listener that is already present. A listener added twice is therefore notified once and
         * removed by one call.
         */
        private final List<PlayEventListener> mPlayEventListenerList = new ArrayList<PlayController.PlayEventListener>();

        public void addPlayEventListener(PlayEventListener playEventListener) {
            synchronized (mPlayEventListenerList) {
                if (!mPlayEventListenerList.contains(playEventListener)) {
                    mPlayEventListenerList.add(playEventListener);
                }
            }
        }

        public void removePlayEventListener(PlayEventListener playEventListener) {
            synchronized (mPlayEventListenerList) {
                mPlayEventListenerList.remove(playEventListener);
            }
        }

        public boolean isEmpty() {
            return mPlayEventListenerList.isEmpty();
        }

        public void register() {
            TTPodApplication.getInstance().registerReceiver(this, PLAY_EVENT_INTENT_FILTER);
        }

        public void unregister() {
            TTPodApplication.getInstance().unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is parsed when no listener is left, so no Media is built for nobody.
            if (isEmpty()) {
                return;
            }

            String action = intent.getAction();
            if ("ttpod.media_service.media_changed".equals(action)) {
                // The extras carry both the list position under "position" and the media fields,
                // which Media.parse reads through the Bundle adapter.
                Media baseMediaInfo = new Media();
                Bundle data = intent.getExtras();
                int positionInList = data.getInt("position");
                baseMediaInfo.parse(new BundleDataSource(data));
                fireOnMediaChange(baseMediaInfo, positionInList);
            } else if ("ttpod.media_service.play_mode_changed".equals(action)) {
                // Missing extras fall back to normal mode, not playing or zero duration, so a
                // broadcast without its extra still produces a callback.
                int playMode = intent.getIntExtra("play_mode", PLAY_MODE_NORMAL);
                fireOnPlayModeChange(playMode);
            } else if ("ttpod.media_service.play_state_changed".equals(action)) {
                boolean isPlaying = intent.getBooleanExtra("playing", false);
                fireOnPlayStateChange(isPlaying);
            } else if ("ttpod.media_service.duration_updated".equals(action)) {
                fireOnDurationUpdate(intent.getIntExtra("duration", 0));
            }
        }

        /**
         * Each fire method holds the list lock while calling listeners, so an add or remove from
         * another thread waits until dispatch finishes.
         */
        private void fireOnMediaChange(Media media, int positionInList) {
            synchronized (mPlayEventListenerList) {
                for (PlayEventListener mPlayEventListener : mPlayEventListenerList) {
                    mPlayEventListener.onMediaChange(media, positionInList);
                }
            }
        }

        private void fireOnPlayModeChange(int playMode) {
            synchronized (mPlayEventListenerList) {
                for (PlayEventListener mPlayEventListener : mPlayEventListenerList) {
                    mPlayEventListener.onPlayModeChange(playMode);
                }
            }
        }

        private void fireOnPlayStateChange(boolean isPlaying) {
            synchronized (mPlayEventListenerList) {
                for (PlayEventListener mPlayEventListener : mPlayEventListenerList) {
                    mPlayEventListener.onPlayStateChange(isPlaying);
                }
            }
        }

        private void fireOnDurationUpdate(final int duration) {
            synchronized (mPlayEventListenerList) {
                for (PlayEventListener mPlayEventListener : mPlayEventListenerList) {
                    mPlayEventListener.onDurationUpdate(duration);
                }
            }
        }
    }

    /**
     * Single poller for position and buffering, driven by two message types that each requeue
     * themselves. The static sLapse and sBufferedPrecent keep the last values reported to
     * listeners.
     */
    private static class LapseHandler extends Handler {
        private static final int MESSAGE_UI_BUFFEDED_REFRESH = 4097 + 1;
        private static final int MESSAGE_UI_LAPSE_REFRESH = 4097;
        /**
         * -1 in a cached field means nothing has been reported yet, so the next poll always
         * notifies.
         */
        private static final int VALUE_DEFAULT = -1;
        /**
         * When the service reports -5 as the buffer percentage, it is passed to listeners once and
         * buffer polling then stops.
         */
        private static final int BUFFER_DOWNLOADED = -5;
        private static final int MAX_PERCENT = 100;
        /**
         * Floor in milliseconds for every queued poll, which allows at most about 20 polls a
         * second per message type.
         */
        private static final int MIN_UI_REFRESH_INTERVAL = 50;
        /**
         * Last reported position in whole seconds, used to throttle onLapseRefresh.
         */
        private static int sLapse;
        private static int sBufferedPrecent;

        /**
         * A HashSet, so callback order is unspecified and a listener added twice is held once.
         */
        private Set<LapseRefreshListener> mLapseRefreshListener = new HashSet<LapseRefreshListener>();


        /**
         * Adding a listener restarts both polls, so the new listener gets a fresh report within
         * about 50 ms.
         */
        public void startLapseRefreshListener(LapseRefreshListener listener) {
            if (listener != null) {
                mLapseRefreshListener.add(listener);
                resumeRefreshListener();
            }
        }

        /**
         * Removing the last listener drops pending poll messages. While any listener is left,
         * polling continues unchanged.
         */
        public void stopLapseRefreshListener(LapseRefreshListener lapseRefreshListener) {
            mLapseRefreshListener.remove(lapseRefreshListener);
            if (mLapseRefreshListener.isEmpty()) {
                removeMessages(MESSAGE_UI_LAPSE_REFRESH);
                removeMessages(MESSAGE_UI_BUFFEDED_REFRESH);
            }
        }


        public void resumeRefreshListener() {
            resumeLapseRefreshListener();
            resumeBufferRefreshListener();
        }

        /**
         * The pending lapse message is removed before a new one is queued, so a resume never
         * leaves two chains running. Resetting sLapse forces the next tick to report even if the
         * second has not changed.
         */
        public void resumeLapseRefreshListener() {
            if (!mLapseRefreshListener.isEmpty()) {
                removeMessages(MESSAGE_UI_LAPSE_REFRESH);
                sLapse = VALUE_DEFAULT;
                queueNextLapseRefresh(MIN_UI_REFRESH_INTERVAL);

            }
        }

        public void pauseLapseRefreshListener() {
            removeMessages(MESSAGE_UI_LAPSE_REFRESH);
        }

        /**
         * Does nothing when there are no listeners or when playingMedia returns null, which
         * includes the case where no service is bound.
         */
        public void resumeBufferRefreshListener() {
            if (!mLapseRefreshListener.isEmpty()) {
                Media playingMedia = playingMedia();
                //如果是网络音乐，则进度条为缓冲进度条
                if (playingMedia != null) {
                    String dataSource = playingMedia.getDataSource();
                    // Network media is a data source starting with "http", or no data source but a
                    // positive cloud id. Only network media is polled; local media reports 0 once
                    // and runs no buffer poll.
                    if ((!StringUtils.isEmpty(dataSource) && dataSource.startsWith("http")) || (StringUtils.isEmpty(dataSource) && playingMedia.getCloudId() > 0)) {
                        sBufferedPrecent = VALUE_DEFAULT;
                        removeMessages(MESSAGE_UI_BUFFEDED_REFRESH);
                        queueNextBufferedRefresh(MIN_UI_REFRESH_INTERVAL);
                    } else {
                        refreshBufferPercent(0);
                    }
                }

            }
        }

        public void pauseBufferRefreshListener() {
            removeMessages(MESSAGE_UI_BUFFEDED_REFRESH);
        }

        /**
         * Called directly with 0 for local media, and from the poll with the value read from the
         * service.
         */
        public void refreshBufferPercent(int bufferPercent) {
            for (LapseRefreshListener lapseRefreshListener : mLapseRefreshListener) {
                lapseRefreshListener.onBufferedPercentRefresh(bufferPercent);
            }
        }

        /**
         * Exceptions from the service or from listeners are printed and swallowed, so
         * handleMessage still queues the next tick.
         */
        private void refreshLapse() {
            try {
                if (sPlaybackService != null) {
                    final int lapse = sPlaybackService.position();
                    for (LapseRefreshListener lapseRefreshListener : mLapseRefreshListener) {
                        lapseRefreshListener.onLapseLyricRefresh(lapse);
                    }

                    // 防止过度频繁刷新UI
                    int lapseInSeconds = lapse / 1000;
                    // Example: at 65300 ms, lapseInSeconds is 65. A tick at 65350 ms gives 65
                    // again, so only onLapseLyricRefresh runs. The first tick at or past 66000 ms
                    // also fires onLapseRefresh.
                    if (sLapse != lapseInSeconds) {
                        sLapse = lapseInSeconds;
                        for (LapseRefreshListener lapseRefreshListener : mLapseRefreshListener) {
                            lapseRefreshListener.onLapseRefresh(lapse);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Posts on the shared static instance, which is this handler, and raises any delay below
         * 50 ms to 50.
         */
        private void queueNextLapseRefresh(long delay) {
            if (sLapseRefreshHandler != null) {
                if (delay < MIN_UI_REFRESH_INTERVAL) {
                    delay = MIN_UI_REFRESH_INTERVAL;
                }
                sLapseRefreshHandler.sendEmptyMessageDelayed(MESSAGE_UI_LAPSE_REFRESH, delay);
            }
        }

        private void queueNextBufferedRefresh(long delay) {
            if (sLapseRefreshHandler != null) {
                if (delay < MIN_UI_REFRESH_INTERVAL) {
                    delay = MIN_UI_REFRESH_INTERVAL;
                }
                sLapseRefreshHandler.sendEmptyMessageDelayed(MESSAGE_UI_BUFFEDED_REFRESH, delay);
            }
        }

        /**
         * With no listeners or no bound service, the message is dropped without being requeued.
         * That ends the poll chain until a start or resume call queues a new one.
         */
        @Override
        public void handleMessage(Message msg) {
            if (!mLapseRefreshListener.isEmpty()) {
                IPlaybackService playbackService = sPlaybackService;
                if (playbackService != null) {
                    try {
                        if (MESSAGE_UI_BUFFEDED_REFRESH == msg.what) {
                            int bufferPrecent = playbackService.bufferedPercent();
                            // Example: after a resume, sBufferedPrecent is -1, so a first reading
                            // of 100 is reported and requeued. The next reading of 100 equals the
                            // cache and returns without requeueing, which ends buffer polling.
                            // Readings below 100 are reported on every tick even when unchanged.
                            if (bufferPrecent >= MAX_PERCENT && sBufferedPrecent == bufferPrecent) {
                                return;
                            }
                            sBufferedPrecent = bufferPrecent;
                            refreshBufferPercent(sBufferedPrecent);
                            if (bufferPrecent != BUFFER_DOWNLOADED) {
                                queueNextBufferedRefresh(MIN_UI_REFRESH_INTERVAL);
                            }
                        } else if (MESSAGE_UI_LAPSE_REFRESH == msg.what) {
                            refreshLapse();
                            // The lapse chain always requeues itself here. Only pause, stop or
                            // losing every listener ends it.
                            queueNextLapseRefresh(MIN_UI_REFRESH_INTERVAL);
                        }
                    } catch (RemoteException e) {
                        // A RemoteException in the buffer branch skips the requeue, so buffer
                        // polling stops. The lapse branch already catches its exceptions inside
                        // refreshLapse.
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Shared by every static method. It is non-null only between onServiceConnected and either a
     * disconnect or the release of the last acquire listener.
     */
    private static IPlaybackService sPlaybackService;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that first loads
     * PlayController. startLapseRefresh compares the calling thread against that Looper.
     */
    private static LapseHandler sLapseRefreshHandler = new LapseHandler();

    /**
     * Non-null from the first acquireControl until the last acquire listener is released. It also
     * holds the acquire listeners.
     */
    private static MyServiceConnection sServiceConnection;


    /**
     * Publishes the binder as the shared IPlaybackService, then tells every acquire listener that
     * control was gained or lost.
     */
    private static class MyServiceConnection implements ServiceConnection {
        private Set<PlayControlAcquireListener> mPlayControlAcquireListeners = new HashSet<PlayControlAcquireListener>();

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            PlayController.sPlaybackService = IPlaybackService.Stub.asInterface(iBinder);
            if (!mPlayControlAcquireListeners.isEmpty()) {
                for (PlayControlAcquireListener playControlAcquireListener : mPlayControlAcquireListeners) {
                    playControlAcquireListener.onPlayControlAcquired();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            sPlaybackService = null;
            if (!mPlayControlAcquireListeners.isEmpty()) {
                for (PlayControlAcquireListener playControlAcquireListener : mPlayControlAcquireListeners) {
                    playControlAcquireListener.onPlayControlLost();
                }
            }
        }

        /**
         * HashSet semantics: adding the same listener twice keeps one entry, and one removeControl
         * drops it.
         */
        public void addControl(PlayControlAcquireListener playControlAcquireListener) {
            mPlayControlAcquireListeners.add(playControlAcquireListener);
        }

        public void removeControl(PlayControlAcquireListener playControlAcquireListener) {
            mPlayControlAcquireListeners.remove(playControlAcquireListener);
        }

        public boolean isEmpty() {
            return mPlayControlAcquireListeners.isEmpty();
        }
    }

    /**
     * 申请播放控制权,成功后不要遗漏回调
     *
     * @param playControlAcquireListener 回调
     * @return true 开始获取音乐播放控制权, false 音乐播放控制权申请失败，系统原因导致
     */
    public static boolean acquireControl(final PlayControlAcquireListener playControlAcquireListener) {
        // Returns true when the service is already bound, in which case the listener is notified
        // at once, or when this call's bindService succeeds. A caller that arrives while a first
        // bind is still pending is only queued for onServiceConnected and gets false. A null
        // listener also gets false.
        boolean nextAction = false;
        if (playControlAcquireListener != null) {
            boolean bind = false;
            if (sServiceConnection == null) {
                sServiceConnection = new MyServiceConnection();
                bind = true;
            }
            sServiceConnection.addControl(playControlAcquireListener);
            if (sPlaybackService != null) {
                playControlAcquireListener.onPlayControlAcquired();
                nextAction = true;
            } else if (bind) {
                // startService comes first because bindService with flags 0 does not create the
                // service. The bind connects once the started service is running.
                Intent intent = new Intent("ttpod.intent.action.PLAY_BACK_SERVICE");
                TTPodApplication.getInstance().startService(intent);
                nextAction = TTPodApplication.getInstance().bindService(intent, sServiceConnection, 0);
            }
        }
        return nextAction;
    }

    /**
     * 添加播放事件监听
     *
     * @param playEventListener 听回调
     */
    public static void addPlayEventListener(PlayEventListener playEventListener) {
        // The receiver is created and registered even when the listener passed in is null.
        if (sPlayEventBroadcastReceiver == null) {
            sPlayEventBroadcastReceiver = new PlayEventBroadcastReceiver();
            sPlayEventBroadcastReceiver.register();
        }

        if (playEventListener != null) {
            sPlayEventBroadcastReceiver.addPlayEventListener(playEventListener);
        }
    }

    /**
     * 移除播放事件监听
     *
     * @param playEventListener
     */
    public static void removePlayEventListener(PlayEventListener playEventListener) {
        if (sPlayEventBroadcastReceiver != null) {
            if (playEventListener != null) {
                sPlayEventBroadcastReceiver.removePlayEventListener(playEventListener);
            }

            // This check also runs for a null listener, so a call with null can unregister a
            // receiver that has no listeners left.
            if (sPlayEventBroadcastReceiver.isEmpty()) {
                sPlayEventBroadcastReceiver.unregister();
                sPlayEventBroadcastReceiver = null;
            }
        }
    }

    /**
     * 释放音乐播放控制权
     *
     * @param playControlAcquireListener PlayControlAcquireListener
     * @param playEventListener          PlayEventListener
     */
    public static void releaseControl(
            final PlayControlAcquireListener playControlAcquireListener,
            final PlayEventListener playEventListener,
            final LapseRefreshListener lapseRefreshListener) {
        // Once no acquire listener is left, the shared service is cleared before unbinding, so
        // other static calls see it as unbound at once. An unbind failure is logged rather than
        // thrown. The play event listener is removed in every case.
        if (sServiceConnection != null) {
            sServiceConnection.removeControl(playControlAcquireListener);
            if (sServiceConnection.isEmpty()) {
                sPlaybackService = null;
                try {
                    TTPodApplication.getInstance().unbindService(sServiceConnection);
                } catch (Exception e) {
                    LogUtils.error(TAG, "unbindService error: " + e.getMessage());
                }
                sServiceConnection = null;
            }
        }
        removePlayEventListener(playEventListener);
    }

    /**
     * Each command calls the service first and adjusts polling afterwards. When no service is
     * bound the call throws, the exception is printed, and polling is left as it was. Stopping
     * halts both polls.
     */
    public static void stop() {
        try {
            sPlaybackService.stop();
            sLapseRefreshHandler.pauseLapseRefreshListener();
            sLapseRefreshHandler.pauseBufferRefreshListener();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void play() {
        try {
            sPlaybackService.play();
            // Starting playback restarts both polls with cleared caches.
            sLapseRefreshHandler.resumeRefreshListener();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void pause() {
        try {
            sPlaybackService.pause();
            // Pausing halts only position polling; a running buffer poll continues.
            sLapseRefreshHandler.pauseLapseRefreshListener();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void next() {
        try {
            sPlaybackService.next();
            // Changing track restarts both polls, so whether the new media is polled as network or
            // local is decided again.
            sLapseRefreshHandler.resumeRefreshListener();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static void previous() {
        try {
            sPlaybackService.previous();
            sLapseRefreshHandler.resumeRefreshListener();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取音乐播放长度
     *
     * @return 音乐播放长度 int型
     */
    public static int duration() {
        try {
            // Returns 0 when no service is bound or the call fails. The queries below use the same
            // fallback pattern.
            return sPlaybackService.duration();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 播放列表中的指定位置的歌曲
     *
     * @param position 音乐在列表中的位置
     */
    public static void playListPosition(final int position) {
        try {
            sPlaybackService.playListPosition(position);
            sLapseRefreshHandler.resumeRefreshListener();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取正在播放的音乐在列表中的位置
     *
     * @return 正在播放的音乐在列表中的位置
     */
    public static int positionInList() {
        try {
            return sPlaybackService.positionInList();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String listPath() {
        try {
            return sPlaybackService.listPath();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // The fallback is an empty string, not null.
        return "";
    }

    public static void openList(String path) {
        try {
            LogUtils.debug(TAG, "playlist, open list: " + path);
            sPlaybackService.openList(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置音乐播放模式
     *
     * @param mode 音乐播放模式
     */
    public static void setPlayMode(final int mode) {
        try {
            sPlaybackService.setPlayMode(mode);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取正在播放的音乐
     *
     * @return 正在播放的音乐
     */
    public static Media playingMedia() {
        // Returns null when no service is bound, when the call fails, or when the service returns
        // no values. Otherwise each call builds a new Media from the returned values.
        Media media = null;
        ContentValues values = null;
        try {
            values = sPlaybackService.playingMedia();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (values != null) {
            media = new Media();
            media.parse(new ContentValuesDataSource(values));
        }
        return media;
    }

    /**
     * 切换到下一个播放模式
     */
    public static void switchToNextPlayMode() {
        try {
            // Example: from PLAY_MODE_RANDOM (3), (3 + 1) % 4 gives PLAY_MODE_NORMAL (0). The mode
            // is read and written in two separate service calls.
            sPlaybackService.setPlayMode((sPlaybackService.playMode() + 1) % PLAY_MODE_COUNT);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前播放的播放进度(毫秒)
     *
     * @return 当前播放的播放进度(毫秒)
     */
    public static int lapse() {
        try {
            return sPlaybackService.position();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取当前播放的缓冲百分比
     *
     * @return 当前播放的缓冲百分比
     */
    public static float bufferPercentage() {
        try {
            // The service's integer percentage is widened to float. The fallback is 0.
            return sPlaybackService.bufferedPercent();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * 开始播放进度刷新
     *
     * @param lapseRefreshListener 播放进度刷新回调
     */
    public static void startLapseRefresh(final LapseRefreshListener lapseRefreshListener) {
        if (sLapseRefreshHandler != null) {
            // A listener is added only when this is called on the handler's Looper thread. The
            // handler's listener set is not synchronized and is read by handleMessage on that
            // thread.
            if (Looper.myLooper() == sLapseRefreshHandler.getLooper()) {
                sLapseRefreshHandler.startLapseRefreshListener(lapseRefreshListener);
            } else {
                sLapseRefreshHandler.stopLapseRefreshListener(lapseRefreshListener);
            }
        }
    }

    /**
     * 停止播放进度刷新,务必不要遗漏该方法调用
     *
     * @param lapseRefreshListener 播放进度刷新回调
     */
    public static void stopLapseRefresh(final LapseRefreshListener lapseRefreshListener) {
        if (sLapseRefreshHandler != null) {
            sLapseRefreshHandler.stopLapseRefreshListener(lapseRefreshListener);
        }
    }

    /**
     * 定位歌曲播放位置到指定地方
     *
     * @param msec 指定定位地方 单位 mSec
     */
    public static void seek(final int msec) {
        try {
            sPlaybackService.seek(msec);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前是否可以进行音乐播放相关的操作,若不可操作请先调用 acquireControl 方法
     *
     * @return true 可以控制播放器, false 不能控制播放器
     */
    public static boolean isControllable() {
        // Stays false while a bind started by acquireControl is pending. It becomes false again
        // after the last releaseControl or a disconnect.
        return sPlaybackService != null;
    }

    /**
     * 返回当前的播放模式
     *
     * @return 播放模式
     */
    public static int getPlayMode() {
        try {
            return sPlaybackService.playMode();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Falls back to normal mode when no service is bound or the call fails.
        return PLAY_MODE_NORMAL;
    }

    /**
     * 播放器是否处于播放的状态
     *
     * @return true 播放器处于播放状态，false播放器处于非播放状态
     */
    public static boolean isPlaying() {
        try {
            return sPlaybackService.isPlaying();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
