/*
 * Collects playback facts for each song in a static map and reports them as one session event per
 * play. Each setter finds or creates the song's record, so the setters can be called in any order.
 * commitListenInfo takes the record out of the map, builds the event with StatisticUtils and hands
 * it on. The listen origin is stored in preferences and read back at commit time to choose between
 * the online and local event type.
 */
package com.lansabex.ttpod.hd.statistic;

import com.lansabex.android.sdk.core.statistic.SessionStatisticEvent;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;
import com.lansabex.ttpod.hd.media.storage.data.Media;

import java.util.HashMap;

public class ListenStatistics {

    private static final String TAG = "statistic_" + ListenStatistics.class.getSimpleName();

    /**
     * Holds one record per key: the cloud id as a string, or the data source path. A record lives
     * until commitListenInfo removes it.
     */
    private static HashMap<String, SongPlayRecord> songRecords = new HashMap<String, SongPlayRecord>();

    public static void setOrigin(String origin) {
        AppPreferences.setListenOrigin(origin);
    }

    public static void setTimeStartPlay(Media song, long startTime) {
        LogUtils.info(TAG, "setTimeStartPlay = " + startTime);
        getOrCreateRecord(getStatKey(song)).setStartTime(startTime);
    }

    public static void setSongDuration(Media song) {
        // The duration is divided by 1000 before it is stored, so 215000 is stored as 215.
        getOrCreateRecord(getStatKey(song)).setDuration(song.getDuration() / 1000);
    }

    public static void setFileSize(Media song, int fileSize) {
        getOrCreateRecord(getStatKey(song)).setFileSize(fileSize);
    }

    public static void setTimePlayed(Media song, long playedTime) {
        LogUtils.info(TAG, "setTimePlayed = " + playedTime);
        getOrCreateRecord(getStatKey(song)).setTimePlayed(playedTime);
    }

    public static void commitListenInfo(Media song) {
        String key = getStatKey(song);
        SongPlayRecord spr = songRecords.get(key);

        // Returns without an event when nothing was recorded for this song or the key is empty.
        if (null == spr || StringUtils.isEmpty(key)) {
            return;
        }
        String songId = spr.getKey();
        // The record is removed before the event is sent. A second commit for the same song does
        // nothing unless the setters are called again.
        songRecords.remove(key);
        boolean isCloudSong = isCloud(song);
        String origin = AppPreferences.getListenOrigin();

        // 类型：listen_info_[online | local]
        String type = origin.startsWith("online") ? StatisticUtils.ID_LISTEN_INFO_ONLINE : StatisticUtils.ID_LISTEN_INFO_LOCAL;
        // Origins starting with "online" give the online type, and any other origin gives local; a
        // null origin would throw here. For a cloud song with id 12345 the option value is 12345,
        // parsed back from the key. For a local file it is the hashCode of the path.
        SessionStatisticEvent event = StatisticUtils.createSessionEvent(StatisticUtils.ID_SONG, type, origin,
                isCloudSong ? Integer.parseInt(songId) : songId.hashCode());
        event.put(StatisticUtils.SONG_ID, songId);
        event.put(StatisticUtils.SONG_TIME, spr.getDuration());
        event.put(StatisticUtils.FILE_SIZE, spr.getFileSize());
        // This reads the record's own cloud flag, not isCloud(song). When the flag is set, the
        // full song duration is reported as the play time.
        if(spr.isCloud()) {
            event.put(StatisticUtils.PLAY_TIME, spr.getDuration());
        } else {
            event.put(StatisticUtils.PLAY_TIME, spr.getTimePlayed());
        }
        // Commit time in epoch milliseconds.
        event.put(StatisticUtils.TIME, System.currentTimeMillis());
        event.complete();
        StatisticUtils.putSessionEvent(event);
        LogUtils.logFormat(TAG,
                "put listen_info to statisticManager type=%s origin=%s songId=%s play_time=%d song_time=%s file_size=%s ",
                type, origin, songId,
                spr.getTimePlayed(),
                spr.getDuration(),
                spr.getFileSize());
    }

    private static boolean isCloud(final Media song) {
        // Only a cloud id above zero counts as cloud. Zero or negative ids fall back to the data
        // source as the key.
        return song.getCloudId() > 0;
    }

    private static String getStatKey(final Media song) {
        return isCloud(song) ? String.valueOf(song.getCloudId()) : song.getDataSource();
    }

    private static SongPlayRecord getOrCreateRecord(String key) {
        SongPlayRecord record = songRecords.get(key);
        if (record == null) {
            record = new SongPlayRecord();
            record.setKey(key);
            songRecords.put(key, record);
        }
        return record;
    }

    /**
     * Mutable holder for one song's figures. It is created with only its key set, and the setters
     * fill in the rest.
     */
    public final static class SongPlayRecord {
        private String key;
        private long startTime;
        private long timePlayed;
        private long fileSize;
        private long duration;
        private boolean cloud = false;

        public long getTimePlayed() {
            return timePlayed;
        }

        public void setTimePlayed(long timePlayed) {
            this.timePlayed = timePlayed;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public final long getDuration() {
            return duration;
        }

        public final void setDuration(long duration) {
            this.duration = duration;
        }

        public final String getKey() {
            return key;
        }

        public final void setKey(String key) {
            this.key = key;
        }

        public boolean isCloud() {
            return cloud;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

    }
}
