/*
 * Sets up process-wide state when the app process starts. It first works out which process it is
 * running in, then initializes the environment, logging, the library layers and statistics, and
 * starts background services. It registers itself with the favorite playlist controller so that
 * every content change triggers another async update. One second later a worker thread reads a
 * byte table asset and passes it to the text-decoding helpers. Only the main process records a
 * throttled startup statistic and starts the widget update service. The static instance and
 * process name are read by other classes, for example the statistics code.
 */
package com.lansabex.ttpod.hd;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Process;

import com.lansabex.android.sdk.lib.concurrent.TaskScheduler;
import com.lansabex.android.sdk.lib.util.AppEnvironment;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.ttpod.media.MediaTag;
import com.lansabex.ttpod.hd.app.common.preferences.AppPreferences;
import com.lansabex.ttpod.hd.app.common.util.ChannelHelper;
import com.lansabex.ttpod.hd.app.common.util.EncodingDetectingReader;
import com.lansabex.ttpod.hd.app.favorite.FavoriteDownloadService;
import com.lansabex.ttpod.hd.app.widget.TTPodWidget;
import com.lansabex.ttpod.hd.app.widget.WidgetUpdateService;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;
import com.lansabex.ttpod.hd.statistic.StatisticUtils;
import com.lansabex.ttpod.library.core.LibraryCache;
import com.lansabex.ttpod.library.core.LibraryConfig;
import com.lansabex.ttpod.library.core.LibraryContext;
import com.lansabex.ttpod.library.core.LibraryServices;

import java.io.InputStream;
import java.util.List;

public class TTPodApplication extends Application implements PlaylistController.PlaylistChangeListener {

    /**
     * Stays null until onCreate finds this process's entry, and stays null if no entry matches,
     * which makes isMainProcess return false.
     */
    private static String processName;
    private static TTPodApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that code called later in onCreate can already reach the
        // application through getInstance.
        sInstance = this;
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The list can be null, so it is guarded. The entry whose pid equals this process's pid
        // supplies the process name.
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String pName = null;
        if(processInfos != null){
            for(ActivityManager.RunningAppProcessInfo appProcess : processInfos){
                if(Process.myPid() == appProcess.pid){
                    pName = appProcess.processName;
                    break;
                }
            }
        }
        processName = pName;
        // AppEnvironment.init runs before LogUtils.configure because the log configuration is read
        // from AppEnvironment.AppConfig.
        AppEnvironment.init(this);
        LogUtils.configure(AppEnvironment.AppConfig.getLogConfig());
        LibraryContext.init(this);
        LibraryConfig.init();
        LibraryCache.init();
        LibraryServices.init(this);
        AppEnvironment.PlatformConfig.setPlatform(ChannelHelper.getPlatform());

        // 统计初始化
        StatisticUtils.initStatistic();

        startService(new Intent("ttpod.intent.action.CLOUD_SUPPORT_SERVICE"));
        // The listener is registered before the first async update, so a change caused by that
        // update is also delivered to onPlaylistContentChanged.
        PlaylistController pc = PlaylistFactory.favoritePlaylistController();
        pc.registerPlaylistChangeListener(this);
        pc.tryUpdateAsync();

        com.b.a.c.c(this);
        com.b.a.c.a();
        com.b.a.a_2.a(AppEnvironment.AppConfig.getChannel());

        // The work waits 1000 ms and is then moved from the main-thread handler onto
        // TaskScheduler, so reading the asset does not block startup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TaskScheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        InputStream in = null;

                        try {
                            in = getAssets().open("gbk2uc.dat");
                            // The buffer is sized from available() and filled by one read call. It
                            // is passed on only when that read returns at least one byte.
                            byte[] buf = new byte[in.available()];
                            int len = in.read(buf);
                            if(len > 0) {
                                EncodingDetectingReader.setGbkTable(buf);
                                // The MediaTag call has its own catch for Throwable, so
                                // EncodingDetectingReader keeps its table even if this call fails.
                                try {
                                    MediaTag.initGBKMap(buf);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The stream is closed in finally whether or not the read succeeded,
                            // and a failure to close is only printed.
                            if (null != in) {
                                try {
                                    in.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        }, 1000);

        // Unlike the block below, this service start runs in every process that creates the
        // application.
        startService(FavoriteDownloadService.createCommandIntent("start"));

        if(isMainProcess()) {
            // A startup is counted only if more than 2000 ms have passed since the last counted
            // one. For example, last=10000 and now=11500 gives 1500, so nothing is recorded and
            // the stored time stays 10000. At now=12500 the gap is 2500, so the startup is counted
            // and 12500 is stored.
            long lastTimeStamp = AppPreferences.getValidStartupTime();
            long currentTimeStamp = System.currentTimeMillis();

            // 在上一次启动的两秒内，忽略此次启动事件统计
            boolean startUP = (currentTimeStamp - lastTimeStamp) > 2000;

            if(startUP){
                LogUtils.info("StartupStatistic", "startUp origin " + "com.lansabex.ttpod.hd");
                AppPreferences.setValidStartupTime(currentTimeStamp);
                StatisticUtils.onEventNoMessage(
                        StatisticUtils.ID_STARTUP,
                        StatisticUtils.ID_STARTUP,
                        StatisticUtils.startup_ + "com.lansabex.ttpod.hd");
            }
            // The widget update service is started only when at least one instance of the widget
            // is placed.
            if (AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(getPackageName(), TTPodWidget.class.getName())).length > 0) {
                startService(new Intent(this, WidgetUpdateService.class));
            }
        }else if("ttpod.background".equals(processName)) {

        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the shared favorite controller and, if one was returned, removes this listener
        // from it.
        PlaylistController pc = PlaylistFactory.releaseFavoritePlaylistController();
        if(null != pc){
            pc.unregisterPlaylistChangeListener(this);
        }
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static TTPodApplication getInstance() {
        return sInstance;
    }

    /**
     * Compares the resolved process name with the package name. It is false while processName is
     * null.
     */
    public static boolean isMainProcess(){
        return "com.lansabex.ttpod.hd".equals(processName);
    }

    @Override
    public void onPlaylistContentChanged(PlaylistController pc) {
        pc.tryUpdateAsync();
    }
}
