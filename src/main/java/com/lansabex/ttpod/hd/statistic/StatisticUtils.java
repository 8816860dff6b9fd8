/*
 * Holds the event ids and field names used by the statistics code, and the numeric module id for
 * each event id. It configures the StatisticManager endpoint and builds single and session events
 * from those ids. Every event goes through addEventSafely, which passes it to StatisticManager and
 * prints any exception instead of rethrowing it. This keeps statistics failures from reaching the
 * callers.
 */
package com.lansabex.ttpod.hd.statistic;

import com.lansabex.android.sdk.core.statistic.SessionStatisticEvent;
import com.lansabex.android.sdk.core.statistic.SingleStatisticEvent;
import com.lansabex.android.sdk.core.statistic.StatisticEvent;
import com.lansabex.android.sdk.core.statistic.StatisticManager;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.TTPodApplication;

import java.util.HashMap;

public final class StatisticUtils {

    public final static String ID_STARTUP = "startup";// 启动次数
    public final static String startup_ = "startup_";
    public final static String ID_SONG = "song";// 歌曲
    public final static String ID_LISTEN_INFO_ONLINE = "listen_info_online";// 在线播放统计
    public final static String ID_LISTEN_INFO_LOCAL = "listen_info_local";// 本地扫描文件播放统计
    public final static String FILE_SIZE = "file_size";
    public final static String PLAY_TIME = "play_time";
    public final static String SONG_TIME = "song_time";
    public final static String SONG_ID = "song_id";
    public final static String TIME = "time";

    /**
     * Maps each event id to its numeric module id. An id not in the map gives null from get.
     */
    public final static HashMap<String, Integer> moduleIds = new HashMap<String, Integer>();
    static {
        moduleIds.put(ID_STARTUP, 1);
        moduleIds.put(ID_SONG, 1);
    }

    public static void initStatistic() {
        try {
            // Endpoint setup is wrapped in try, so a failure here is printed and does not stop
            // startup.
            StatisticManager.getInstance()
                    .setStatisticUrl("http://collect.log.example/client_hd/index.html");
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }


    public static void onEventNoMessage(String moduleId, String type, String origin) {
        LogUtils.debug("StatisticUtils",
                "onEvent_noMessage"
                + "  moduleId:" + moduleId
                + " type:" + type
                + " origin:" + origin
                + " optValue:" + 1
                + " optValue2:" + 0);
        // The option values are fixed at 1 and 0, the same values the debug line above logs.
        SingleStatisticEvent event = SingleStatisticEvent.instance(moduleId, type, origin, 1, moduleIds.get(moduleId), 2);
        event.setOptValue(1);
        event.setOptValue2(0);
        addEventSafely(event);
    }


    /**
     * Accepts any object but forwards only StatisticEvent instances; anything else is dropped
     * without notice. Exceptions from StatisticManager are printed, not rethrown.
     */
    private static void addEventSafely(Object event) {
        try {
            TTPodApplication.getInstance();
            if (TTPodApplication.isMainProcess()) {
                try {
                    if (event instanceof StatisticEvent) {
                        StatisticManager.getInstance().addEvent((StatisticEvent) event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (event instanceof StatisticEvent) {
                        StatisticManager.getInstance().addEvent((StatisticEvent) event);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static SessionStatisticEvent createSessionEvent(String moduleId, String type,
            String origin, long optValue) {
        return SessionStatisticEvent.instance(moduleId, type, origin, moduleIds.get(moduleId),
                optValue);
    }

    /**
     * Session events are added the same way as single events, through addEventSafely.
     */
    public static void putSessionEvent(SessionStatisticEvent event) {
        LogUtils.debug("StatisticUtils", "putSessionStatisticEvent");
        addEventSafely(event);
    }
}
