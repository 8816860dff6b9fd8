/*
 * Plays a list of Media items through one AbstractPlayback, resolving each item to a local file, a
 * cached cloud download, its stored data source, or an online URL kept in SQLite or freshly
 * requested. Track changes go through DelayHandler, which commits listen statistics for the
 * outgoing item and opens the new one after a delay that grows when switches come quickly.
 * Playback callbacks feed back into the player: a successful prepare clears the error counters and
 * starts play if mResumeAfterPrepared is set, completion advances, and errors re-request the URL
 * or skip ahead, each up to a fixed limit.
 */
package com.lansabex.ttpod.hd.media.service.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lansabex.android.cloudapi.ttpod.api.SongApi;
import com.lansabex.android.cloudapi.ttpod.data.OnlineMediaItem;
import com.lansabex.android.cloudapi.ttpod.result.OnlineMediaItemsResult;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.request.RequestCallback;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.TTPodApplication;
import com.lansabex.ttpod.hd.statistic.ListenStatistics;
import com.lansabex.ttpod.hd.app.common.util.OnlineUrlSelector;
import com.lansabex.ttpod.hd.app.common.util.TimeStringParser;
import com.lansabex.ttpod.hd.app.mediascan.MediaScanLauncher;
import com.lansabex.ttpod.hd.media.service.PlaybackPreferences;
import com.lansabex.ttpod.hd.media.service.playback.AbstractPlayback;
import com.lansabex.ttpod.hd.media.service.playback.AutoDetectedPlayback;
import com.lansabex.ttpod.hd.media.service.playback.OnBufferingListener;
import com.lansabex.ttpod.hd.media.service.playback.OnCloseListener;
import com.lansabex.ttpod.hd.media.service.playback.OnCompletionListener;
import com.lansabex.ttpod.hd.media.service.playback.OnDurationUpdatedListener;
import com.lansabex.ttpod.hd.media.service.playback.OnErrorListener;
import com.lansabex.ttpod.hd.media.service.playback.OnPauseListener;
import com.lansabex.ttpod.hd.media.service.playback.OnPlayListener;
import com.lansabex.ttpod.hd.media.service.playback.OnPreparedListener;
import com.lansabex.ttpod.hd.media.service.playback.PlaybackCategory;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.database.MediaDatabaseController;
import com.lansabex.ttpod.library.cache.UiHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 基于播放列表
 */
public class PlaylistMediaPlayer extends AbstractMediaPlayer {

    private static final String TAG = "PlaylistMediaPlayer";

    /**
     * Reconnect limit per track for error code -34: the post-increment compare lets attempts run
     * while the count is 0 and 1, so the third failure shows the toast and resets the count.
     */
    private static final int MAX_RECONNECT_COUNT = 2;
    /**
     * Automatic skip limit: mErrorCount++ < 5 allows skips while the count is 0 to 4, so at most
     * five error-driven skips happen before a successful prepare or a new list position resets it.
     */
    private static final int MAX_ERROR_COUNT = 5;

    private Context mContext;
    private PlaySequence mPlaySequence;
    private DataList<Media> mPlaylist;
    private AbstractPlayback mMediaPlayback;

    private CloudUrlSQLiteHelper mCloudUrlSQLiteHelper;

    private DelayHandler mDelayHandler;

    private Gson mJsonTools;

    /**
     * Gson runtime type for ArrayList<OnlineMediaItem.Url>, used to parse the URL JSON read back
     * from CloudUrlSQLiteHelper.
     */
    private final Type mUrlListType;

    /**
     * Item most recently handed to openMedia; error handling and the URL request callback compare
     * against its data source and cloud id to ignore results for a track that is no longer
     * current.
     */
    private Media mCurrentPlayingMedia;

    /**
     * Set when the next prepared source should start playing; the prepared callback consumes and
     * clears it.
     */
    private boolean mResumeAfterPrepared;

    private int mReconnectCount;

    private int mErrorCount;

    //歌曲缓存
    private CloudMediaCacheManager mCloudMediaCacheManager;
    private MyBufferingListener mMyBufferingListener;
    /**
     * Path of the single file the playback streams into; MyBufferingListener renames it when
     * buffering ends, so the playback always writes to this same name.
     */
    private String mCloudMediaLocalCachePath;

    /**
     * Order matters: the buffering listener and cache manager must exist before
     * onCreateMediaPlayback, which attaches the former and reads the latter's folder. Handler()
     * binds DelayHandler to the looper of the constructing thread, where delayed opens will run.
     */
    public PlaylistMediaPlayer(final Context context, final PlaybackPreferences playbackPreferences) {
        mDelayHandler = new DelayHandler();
        mContext = context.getApplicationContext();
        mMyBufferingListener = new MyBufferingListener();
        mCloudMediaCacheManager = new CloudMediaCacheManager(mContext);
        mCloudUrlSQLiteHelper = new CloudUrlSQLiteHelper(mContext);
        mMediaPlayback = onCreateMediaPlayback(mContext, playbackPreferences);
        mPlaySequence = new PlaySequence();
        mUrlListType = new com.google.gson.reflect.TypeToken<ArrayList<OnlineMediaItem.Url>>() {
        }.getType();
        // Registered here and unregistered in release.
        registerSDCardListener();
    }

    /**
     * Builds the playback and routes every playback callback back into this player's events,
     * counters and track advancing; subclasses may override it to supply a different playback.
     */
    protected AbstractPlayback onCreateMediaPlayback(final Context context, final PlaybackPreferences playbackPreferences) {
        AbstractPlayback mediaPlayback = new AutoDetectedPlayback(context, PlaybackCategory.PLAYBACK_TTPOD);
        mediaPlayback.setOnBufferingListener(mMyBufferingListener);

        mediaPlayback.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPlaybackPrepared(AbstractPlayback mediaPlayback) {
                fireAfterPrepareEvent();
                // A source that reached prepared ends the current run of failures, so both retry
                // limits start over.
                mErrorCount = 0;
                mReconnectCount = 0;
                if (mResumeAfterPrepared) {
                    mResumeAfterPrepared = false;
                    play();
                }
            }
        });
        // Same path is recomputed when storage is mounted, keeping the playback and the buffering
        // listener pointed at one file.
        mCloudMediaLocalCachePath = mCloudMediaCacheManager.getCacheFolderPath() + "/cloud_media";
        mediaPlayback.setCacheFilePath(mCloudMediaLocalCachePath);
        mediaPlayback.setOnPlayListener(new OnPlayListener() {
            @Override
            public void onPlaybackPlay(AbstractPlayback mediaPlayback) {
                fireAfterPlayEvent();
            }
        });
        mediaPlayback.setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPlaybackPause(AbstractPlayback mediaPlayback) {
                fireAfterPauseEvent();
            }
        });
        mediaPlayback.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onPlaybackClosed(AbstractPlayback mediaPlayback, int postion, int duration) {
                fireAfterCloseEvent();
            }
        });
        mediaPlayback.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onPlaybackCompletion(AbstractPlayback mediaPlayback) {
                LogUtils.info(TAG, "onPlaybackCompletion ");
                // Set before advancing so the following track plays as soon as it is prepared;
                // completion passes false to moveNext, while manual next and error skips pass
                // true.
                mResumeAfterPrepared = true;
                next(false);
            }
        });
        mediaPlayback.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onPlaybackError(AbstractPlayback mediaPlayback, int error, int playTime) {
                // Passes the playback's own data source so invokePlaybackError can check whether
                // the error belongs to the current item.
                invokePlaybackError(mediaPlayback.getDataSource(), error);
            }
        });
        mediaPlayback.setOnDurationUpdateListener(new OnDurationUpdatedListener() {
            @Override
            public void onPlaybackDurationUpdated(AbstractPlayback mediaPlayback) {
                fireAfterDurationUpdateEvent();
            }
        });
        return mediaPlayback;
    }

    /**
     * Notifies listeners, then branches on the code. For -34 on the current item with a cloud id,
     * it re-requests the URL and returns without skipping; e.g. with counts 0 and 1 it retries, at
     * 2 it toasts, resets and skips. Other codes toast a message, then any non-returning path
     * skips forward while under MAX_ERROR_COUNT.
     */
    private void invokePlaybackError(final String dataSource, final int error) {
        LogUtils.info(TAG, "invokePlaybackError error=" + error + " mErrorCount=" + mErrorCount);
        fireAfterErrorEvent();
        switch (error) {
            case -34:
                boolean needReconnect = mCurrentPlayingMedia != null
                        && TextUtils.equals(dataSource, mCurrentPlayingMedia.getDataSource())
                        && mReconnectCount++ < MAX_RECONNECT_COUNT
                        && mCurrentPlayingMedia.getCloudId() > 0;
                if (needReconnect) {
                    requestCloudUrl(mCurrentPlayingMedia.getCloudId());
                    return;
                } else {
                    mReconnectCount = 0;
                    UiHelper.showToast("无法连接, 请检查网络");
                }
                break;
            case -41:
                UiHelper.showToastResource(R.string.song_sqlite_write_error);
                break;
            default:
                UiHelper.showToastResource(R.string.song_file_not_exist);
                break;
        }
        if (mErrorCount++ < MAX_ERROR_COUNT) {
            next(true);
        }
    }

    private int getPlayingMediaCloudId() {
        return mCurrentPlayingMedia == null ? 0 : mCurrentPlayingMedia.getCloudId();
    }

    /**
     * Resolves a playable source in order: existing local file, cached download, the item's stored
     * data source, a URL list stored in SQLite, and finally an async URL request. Returns false
     * when nothing is set now (no cloud id, or waiting on the request); handleMessage ignores the
     * result.
     */
    private boolean openMedia(Media media) {
        mCurrentPlayingMedia = media;

        String localDataSource = null;
        final String folder = media.getFolder();
        final String fileName = media.getFileName();
        // Folder and file name are used only when both are non-empty and the file exists on disk.
        if (!TextUtils.isEmpty(folder) && !TextUtils.isEmpty(fileName)) {
            File file = new File(folder, fileName);
            if (file.exists()) {
                localDataSource = file.getAbsolutePath();
            }
        }

        //没有本地媒体,先使用网络缓存数据
        if (TextUtils.isEmpty(localDataSource)) {
            int cloudMediaId = media.getCloudId();
            if (cloudMediaId == 0) {
                LogUtils.info(TAG, "openMedia ERROR_NO_DATA_SOURCE");
                // No local file and no cloud id leaves nothing to request, so this reports error
                // code -21 with a null source.
                invokePlaybackError(localDataSource, -21);
                return false;
            }
            // A cache path whose file has gone missing falls back to the item's stored data
            // source, as does no cache entry at all.
            String s = mCloudMediaCacheManager.cacheFile(cloudMediaId);
            if (!TextUtils.isEmpty(s)) {
                File file = new File(s);
                if (!file.exists()) {
                    localDataSource = media.getDataSource();
                } else {
                    localDataSource = s;
                }
            } else {
                localDataSource = media.getDataSource();
            }
            //再使用网络数据
            if (TextUtils.isEmpty(localDataSource)) {
                String urlData = mCloudUrlSQLiteHelper.queryUrlData(cloudMediaId);
                if (TextUtils.isEmpty(urlData)) {
                    //网络数据也没有,开始请求网络数据
                    fireBeforePrepare();
                    requestCloudUrl(cloudMediaId);
                    return false;
                } else {
                    //开始播放缓存的在线音乐地址
                    final OnlineMediaItem.Url url = OnlineUrlSelector.chooseUrl((List<OnlineMediaItem.Url>) getJsonTools().fromJson(urlData, mUrlListType));
                    if (url != null) {
                        localDataSource = url.getUrl();
                        //更新时长
                        mCurrentPlayingMedia.setDuration((int) TimeStringParser.parseTimeToMillis(url.getDuration()));
                        //更新数据源
                        mCurrentPlayingMedia.setDataSource(localDataSource);
                    }
                }
            }
        }
        //开始准备数据源
        fireBeforePrepare();
        setDataSourceAsync(localDataSource);
        return true;
    }

    private void setDataSourceAsync(final String dataSource) {
        LogUtils.info(TAG, "setDataSourceAsync dataSource=" + dataSource);
        mMediaPlayback.setDataSourceAsync(dataSource);
        // Set after the source so the buffering listener keys the cached file to this item; local
        // items give 0, which turns caching off.
        mMyBufferingListener.setCloudMediaId(mCurrentPlayingMedia == null ? 0 : mCurrentPlayingMedia.getCloudId());
    }

    private Gson getJsonTools() {
        if (mJsonTools == null) {
            mJsonTools = new Gson();
        }
        return mJsonTools;
    }

    private void requestCloudUrl(int cloudMediaId) {
        // A zero id sends nothing, so no callback and no error follow.
        if (cloudMediaId != 0) {
            // Requests details for one id; the callback keeps that id to detect responses for a
            // track that has since changed.
            SongApi.requestSongDetails(Collections.singletonList((long) cloudMediaId)).execute(new CloudUrlRequestCallback(cloudMediaId));
        }
    }

    @Override
    public void setList(DataList<Media> list) {
        mPlaylist = list;
        // Rebuilds the sequence for the new size while keeping the current play mode; nothing is
        // opened and the current item is unchanged.
        mPlaySequence.initSequence(mPlaylist.size(), mPlaySequence.playMode());
    }

    @Override
    public int duration() {
        int duration = mMediaPlayback.duration();
        // Falls back to the item's stored duration, such as one parsed from URL data, while the
        // playback reports zero or less.
        if (duration <= 0 && mCurrentPlayingMedia != null) {
            duration = mCurrentPlayingMedia.getDuration();
        }
        return duration;
    }

    @Override
    public int getPosition() {
        // Status 4, which isIdle also counts as idle, reports position 0 instead of the playback's
        // value.
        if (mMediaPlayback.getPlayStatus() == 4) {
            return 0;
        }
        return mMediaPlayback.getPosition();
    }

    @Override
    public int playMode() {
        return mPlaySequence.playMode();
    }

    @Override
    public int positionInList() {
        return mPlaySequence.currentPosition();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayback.getPlayStatus() == 2;
    }

    @Override
    public int fileSize() {
        return mMediaPlayback.fileSize();
    }

    @Override
    public void setVolume(float left, float right) {
        mMediaPlayback.setVolume(left, right);
    }

    @Override
    public void setPlayMode(int playMode) {
        // Listeners are notified only when the mode actually changes.
        if (playMode != mPlaySequence.playMode()) {
            mPlaySequence.setPlayMode(playMode);
            fireAfterPlayModeChangeEvent();
        }
    }

    @Override
    public void setListPosition(int position, boolean isPlay) {
        // Empty sequences are ignored. A different item is queued through DelayHandler, and isPlay
        // is ORed into the resume flag so an earlier request to play is not cleared. For the same
        // item, statuses 1 and 4 defer play to prepare, 2 needs nothing, and others play at once.
        if (!mPlaySequence.isEmpty()) {
            mPlaySequence.setPosition(position);
            Media media = mPlaylist.get(mPlaySequence.currentPosition());
            if (mCurrentPlayingMedia == null || mCurrentPlayingMedia.isDifferent(media)) {
                mDelayHandler.openMediaDelay(media);
                mErrorCount = 0;
                mResumeAfterPrepared |= isPlay;
            } else if (isPlay) {
                switch (mMediaPlayback.getPlayStatus()) {
                    case 1:
                    case 4:
                        mResumeAfterPrepared = true;
                        break;
                    case 2:
                        break;
                    default:
                        play();
                        break;
                }
                mCurrentPlayingMedia = media;
            }
        }
    }

    @Override
    public void play() {
        // A true result from the before-event cancels the action; the statistics start time is
        // taken only when play goes ahead.
        if (!fireBeforePlayEvent()) {
            mMediaPlayback.play();
            ListenStatistics.setTimeStartPlay(currentPlayingMedia(), System.nanoTime());
        }
    }

    @Override
    public void pause() {
        if (!fireBeforePauseEvent()) {
            mMediaPlayback.pause();
        }
    }

    @Override
    public void stop() {
        if (!fireBeforeCloseEvent()) {
            mMediaPlayback.stop();
        }
    }

    @Override
    public void seek(int whereto) {
        // Uses the playback's own duration, not the fallback in duration(), so a seek before the
        // source reports a length is dropped.
        int duration = mMediaPlayback.duration();
        if (duration <= 0) {
            LogUtils.info(TAG, "duration=" + duration + " invalid, seek aborted!");
        } else {
            mMediaPlayback.setPosition(whereto);
        }
    }

    @Override
    public int bufferedPercent() {
        // Only statuses 3 and 2 report buffering progress; every other status gives 0.
        return mMediaPlayback.getPlayStatus() == 3
                || mMediaPlayback.getPlayStatus() == 2
                ? mMediaPlayback.bufferedPercent()
                : 0;
    }

    @Override
    public void next() {
        next(true);
    }

    /**
     * Commits statistics for the outgoing item, with seconds played as position / 1000, e.g.
     * 95,400 ms gives 95. Runs on every queued switch, even one whose delayed open is later
     * replaced.
     */
    private void playEnd() {
        Media media = currentPlayingMedia();
        if (media != null) {
            ListenStatistics.setTimePlayed(media, getPosition() / 1000);
            ListenStatistics.setSongDuration(media);
            ListenStatistics.setFileSize(media, fileSize());
            ListenStatistics.commitListenInfo(media);
        }
    }

    @Override
    public void previous() {
        if (mPlaySequence.hasPreviousPosition()) {
            mPlaySequence.movePrevious();
            mDelayHandler.openMediaDelay(mPlaylist.get(mPlaySequence.currentPosition()));
            mResumeAfterPrepared = true;
        }
    }

    private void next(boolean shouldReportError) {
        if (mPlaySequence.hasNextPosition()) {
            mPlaySequence.moveNext(shouldReportError);
            // Bounds check before reading the list, so a sequence position beyond the list opens
            // nothing.
            if (mPlaylist.size() > mPlaySequence.currentPosition()) {
                mDelayHandler.openMediaDelay(mPlaylist.get(mPlaySequence.currentPosition()));
                mResumeAfterPrepared = true;
            }
        }
    }

    @Override
    public void release() {
        // Closes the URL store and unregisters the receiver registered in the constructor.
        if (mCloudUrlSQLiteHelper != null) {
            mCloudUrlSQLiteHelper.close();
        }
        TTPodApplication.getInstance().unregisterReceiver(mSdcardListener);
    }

    @Override
    public boolean isIdle() {
        int playStatus = mMediaPlayback.getPlayStatus();
        return playStatus == 4 || playStatus == 3;
    }

    @Override
    public Media currentPlayingMedia() {
        return mCurrentPlayingMedia;
    }

    /**
     * Scratch buffer of 512 shorts shared by getFreq and getWave; the playback fills it and
     * normalises into the caller's int array.
     */
    private short[] mFreqBuffer = new short[512];

    @Override
    public boolean getFreq(int[] freq, int len) {
        return mMediaPlayback.getNormalizedFreq(mFreqBuffer, freq, len);
    }

    @Override
    public boolean getWave(int[] wave, int len) {
        return mMediaPlayback.getNormalizedWave(mFreqBuffer, wave, len);
    }

    /**
     * Handles the URL request for one cloud id; every branch acts only if the current item still
     * has that id, so late responses for skipped tracks are dropped.
     */
    private class CloudUrlRequestCallback implements RequestCallback<OnlineMediaItemsResult> {
        private int mRequestMediaCloudId;

        CloudUrlRequestCallback(int requestMediaCloudId) {
            mRequestMediaCloudId = requestMediaCloudId;
        }

        @Override
        public void onRequestSuccess(OnlineMediaItemsResult result) {
            if (!result.isDataListEmpty()) {
                // Only the first returned item is used, since the request asked for a single id.
                OnlineMediaItem mediaItem = result.getDataList().get(0);
                List<OnlineMediaItem.Url> urlList = mediaItem.getDownloadUrls();
                // An empty URL list is treated like missing data, error code -21.
                if (urlList.size() <= 0) {
                    if (isPlayingMedia()) {
                        invokePlaybackError(mCurrentPlayingMedia.getDataSource(), -21);
                    }
                    return;
                }
                try {
                    // URLs are stored before choosing, so a later openMedia for this id finds them
                    // in SQLite instead of requesting again; a disk I/O failure becomes error code
                    // -41.
                    mCloudUrlSQLiteHelper.putUrlData(mRequestMediaCloudId, urlList);
                    OnlineMediaItem.Url url = OnlineUrlSelector.chooseUrl(urlList);
                    String dataSource = url == null ? null : url.getUrl();
                    if (isPlayingMedia() && !TextUtils.isEmpty(dataSource)) {
                        mCurrentPlayingMedia.setDataSource(dataSource);
                        mCurrentPlayingMedia.setDuration((int) TimeStringParser.parseTimeToMillis(url.getDuration()));
                        // Sets the source directly rather than through DelayHandler, since this
                        // item was already queued and opened once.
                        setDataSourceAsync(dataSource);
                        fireAfterDurationUpdateEvent();
                    }
                } catch (SQLiteDiskIOException e) {
                    invokePlaybackError(mCurrentPlayingMedia.getDataSource(), -41);
                    return;
                }
            } else if (isPlayingMedia()) {
                invokePlaybackError(mCurrentPlayingMedia.getDataSource(), -21);
            }
        }

        @Override
        public void onRequestFailure(OnlineMediaItemsResult result) {
            if (isPlayingMedia()) {
                // Failures report -34, which may trigger another request through
                // invokePlaybackError until the reconnect limit is reached.
                invokePlaybackError(mCurrentPlayingMedia.getDataSource(), -34);
            }
        }

        private boolean isPlayingMedia() {
            return mRequestMediaCloudId == getPlayingMediaCloudId();
        }

    }

    /**
     * Delay unit of 100 ms; the cap is 800 ms and gaps under 400 ms count as rapid switching.
     */
    private static final long PUNISH = 100;
    private static final long MAX_DELAY_TIME_MILLIS = 8 * PUNISH;
    private static final long MIN_OPEN_MEDIA_GAP_MILLIS = 4 * PUNISH;
    private static final int MSG_OPEN_MEDIA = 1;

    /**
     * Coalesces rapid track changes: each openMediaDelay removes any pending open, so only the
     * last queued item is opened.
     */
    private class DelayHandler extends Handler {

        /**
         * Starts at -1 so the first gap is huge and the first open has no delay.
         */
        private long mLastOpenMediaTimeMillis = -1;
        private long mLastDelayMillis = 0;
        private long mCrazyCount = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OPEN_MEDIA:
                    openMedia((Media) msg.obj);
                    // Stamped again after the real open, so the next gap is measured from when a
                    // track actually opened.
                    mLastOpenMediaTimeMillis = System.currentTimeMillis();
                    break;
            }
        }

        public void openMediaDelay(Media media) {
            playEnd();
            removeMessages(MSG_OPEN_MEDIA);
            sendMessageDelayed(obtainMessage(MSG_OPEN_MEDIA, media), getDelayMillis());
        }

        //频繁切换歌曲时逐步加大打开延迟
        private long getDelayMillis() {
            long curTimeMillis = System.currentTimeMillis();
            long gap = curTimeMillis - mLastOpenMediaTimeMillis;
            if (gap < mLastDelayMillis || gap < MIN_OPEN_MEDIA_GAP_MILLIS) {
                mCrazyCount++;
                mLastDelayMillis = Math.min(PUNISH * (mCrazyCount + 2), MAX_DELAY_TIME_MILLIS);
            } else {
                mLastDelayMillis = 0;
                mCrazyCount = 0;
            }
            mLastOpenMediaTimeMillis = curTimeMillis;
            return mLastDelayMillis;
        }
    }

    /**
     * 缓冲结束后将云端歌曲加入本地缓存
     */
    private class MyBufferingListener implements OnBufferingListener {
        /**
         * Cloud id of the source being buffered; 0 means no caching. Both accessors lock the
         * listener, so an id update cannot interleave with a rename.
         */
        private int mCloudMediaId;

        void setCloudMediaId(final int cloudMediaId) {
            synchronized (this) {
                mCloudMediaId = cloudMediaId;
            }
        }

        @Override
        public void onPlayerBufferingStart(AbstractPlayback mediaPlayback) {

        }

        @Override
        public void onPlayerBufferingEnd(AbstractPlayback mediaPlayback) {
            synchronized (this) {
                if (mCloudMediaId == 0) return;
                File file = new File(mCloudMediaLocalCachePath);
                if (file.exists()) {
                    // Renames the stream file to a sibling named by the decimal id, e.g. id 12345
                    // gives <cache folder>/12345, and registers that path with the cache manager,
                    // which openMedia later checks through cacheFile.
                    final File newFile = new File(file.getParent(), String.valueOf(mCloudMediaId));
                    if (file.renameTo(newFile)) {
                        LogUtils.debug(TAG, "cache,  onPlayerBufferingEnd... cloud id:" + mCloudMediaId);
                        mCloudMediaCacheManager.add(mCloudMediaId, newFile.getAbsolutePath());
                    }
                }
            }
        }
    }


    /**
     * Reacts to external storage changes by replacing the cache manager and path, or by deleting
     * database records under an unmounted path.
     */
    private final BroadcastReceiver mSdcardListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String path = intent.getData().getPath();
            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
                // 装载中，创建和读取媒体缓存数据
                LogUtils.debug(TAG, "external storage mounted, path=" + path);
                handleExternalStorageMountedEvent(path);
            } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                // 外部存储卸载，删除该路径下的媒体记录
                LogUtils.debug(TAG, "external storage unmounted, path=" + path);
                handleExternalStorageUnMountedEvent(path);
            }
        }

        /**
         * 处理外部存储器挂载事件.重新创建缓存对象
         */
        private void handleExternalStorageMountedEvent(String mountedPath) {
            // A new manager replaces the old one; the path is recomputed and given to the playback
            // so later streams write under its folder.
            mCloudMediaCacheManager = new CloudMediaCacheManager(mContext);
            mCloudMediaLocalCachePath = mCloudMediaCacheManager.getCacheFolderPath() + "/cloud_media";
            mMediaPlayback.setCacheFilePath(mCloudMediaLocalCachePath);
            // Scans only the mounted path for media.
            MediaScanLauncher.startScan(mContext, new String[]{mountedPath}, null, false);
        }

        private void handleExternalStorageUnMountedEvent(String unMountedPath) {
            // Loads every media record and deletes those whose folder contains the unmounted path,
            // e.g. "/storage/sdcard1" matches "/storage/sdcard1/Music"; nothing is deleted when no
            // record matches.
            final MediaDatabaseController mediaDatabaseController = new MediaDatabaseController();
            final DataList<Media> mediaList = mediaDatabaseController.mediaList();
            final List<Media> removeList = new ArrayList<Media>();
            for (final Media media : mediaList) {
                if (media.getFolder().contains(unMountedPath)) {
                    removeList.add(media);
                }
            }
            if (!removeList.isEmpty()) {
                mediaDatabaseController.deleteMedias(removeList);
            }
        }
    };

    /**
     * 监听sd卡事件
     */
    private void registerSDCardListener() {
        // Four storage actions are registered, but onReceive acts only on mounted and unmounted.
        // The "file" data scheme is required because these broadcasts carry file URIs.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        intentFilter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        intentFilter.addDataScheme("file");
        TTPodApplication.getInstance().registerReceiver(mSdcardListener, intentFilter);
    }
}
