/*
 * Background service that runs media scans on its own looper thread. onCreate makes a wake lock
 * and a MediaScanner, then starts a thread whose run method builds the looper and ScanHandler.
 * handleCommand waits for that handler and turns "start", "stop" and "clear" command intents into
 * handler messages or scanner calls. Each start message runs a full scan on the worker thread
 * while holding the wake lock, after sending a start broadcast and counting system audio files for
 * progress. scanInProgress is set by the handler and cleared by stop or onScanFinished; while it
 * is set, isServiceInUse stays true and the service stays alive.
 */
package com.lansabex.ttpod.hd.app.mediascan;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.provider.MediaStore;

import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.library.app.AutoCloseableService;

/**
 * 音乐扫描服务
 */
public class MediaScanService extends AutoCloseableService implements MediaScanner.ScanListener, Runnable {

    private static final String TAG = "MediaScanService";

    /**
     * 媒体扫描器
     */
    private MediaScanner scanner;
    /**
     * 媒体总数
     */
    private int mediaCount;
    /**
     * 扫描过程是否在进行
     */
    private boolean scanInProgress;
    /**
     * 唤醒锁
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Service线程Looper
     */
    private volatile Looper looper;
    /**
     * 消息操作Handler
     */
    private volatile ScanHandler scanHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化唤醒锁
        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MediaScanService");
        // 初始化媒体文件扫描器
        scanner = new MediaScanner(this);
        // 注册扫描事件接口
        scanner.setListener(this);
        // 开启新线程处理媒体扫描事件
        (new Thread(null, this, "MediaScanService")).start();
    }

    /**
     * 处理启动命令
     */
    @Override
    protected void handleCommand(final Intent intent) {
        // An intent without a command is ignored; a null one returns at once.
        if (intent == null) {
            return;
        }
        // 等待消息处理器创建完毕
        while (scanHandler == null) {
            // scanHandler is assigned on the worker thread in run, so a command that arrives
            // earlier waits in 100 ms steps; the field is volatile, so the assignment is seen
            // here.
            synchronized (this) {
                try {
                    wait(100);
                } catch (InterruptedException e) {
                    LogUtils.debug(TAG, "Message:" + e.getMessage());
                }
            }
        }
        final String command = intent.getStringExtra("com.lansabex.android.ttpod.command");
        LogUtils.debug(TAG, "handleCommand command=" + command + " mMediaScanInProgress=" + scanInProgress);
        //开始扫描
        if ("start".equals(command)) {
            if (scanner != null) {
                // Clears any earlier stop so that a new scan can proceed after a stop command.
                scanner.setStopped(false);
            }
            final Message msg = scanHandler.obtainMessage();

            if (intent != null) {
                // The extras carry the scan paths and the force-clean flag that ScanHandler reads.
                msg.obj = intent.getExtras();
            }
            scanHandler.sendMessage(msg);
            gotoIdleState();
            //结束扫描
        } else if ("stop".equals(command)) {
            // Clearing the flag lets isServiceInUse report false, and the scanner is asked to stop
            // its current work.
            scanInProgress = false;
            scanner.setStopped(true);
            //清除扫描
        } else if ("clear".equals(command)) {
            // Runs after the progress screen sees a finished scan.
            scanner.clearScanTask();
        }
    }

    @Override
    public void run() {
        // 设置优先级
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_LESS_FAVORABLE);
        // The looper must exist on this thread before ScanHandler is created, so that the
        // handler's messages, and the scans they start, run here; loop blocks until onDestroy
        // quits it.
        Looper.prepare();
        LogUtils.debug(TAG, "MediaScanService run");
        looper = Looper.myLooper();
        scanHandler = new ScanHandler();
        Looper.loop();
    }

    /**
     * 查询媒体文件数量
     */
    private int queryMediaCount() {
        Cursor c = null;
        try {
            // A count(*) projection returns a single row whose first column is the number of
            // external audio entries.
            c = getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                            "count(*)"}, null, null, null);
            if (null != c && c.moveToNext()) {
                return c.getInt(0);
            }
            // No row gives 0; a failed query is logged and also gives 0.
            return 0;
        } catch (final Throwable e) {
            LogUtils.error(TAG, "cannot open system media store.");
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    @Override
    public final void onScanFinished() {
        LogUtils.debug(TAG, "onScanFinished");
        // Called by the scanner when a scan ends, which lets the service be closed.
        scanInProgress = false;
    }

    @Override
    protected boolean isServiceInUse() {
        //扫描进行时持有service引用，不允许被销毁
        return super.isServiceInUse() || scanner != null && scanInProgress;
    }

    /**
     * 扫描消息处理器
     */
    private final class ScanHandler extends Handler {

        @Override
        public final void handleMessage(final Message msg) {
            LogUtils.debug(TAG, "MediaScanner ServiceHandler");
            // Runs on the worker thread; the flag keeps the service alive for the whole scan.
            scanInProgress = true;
            //获取唤醒锁
            wakeLock.acquire();
            //发送扫描开始的广播
            sendBroadcast(new Intent("ttpod.mediasacnstarted"));
            //向媒体扫描器写入外部存储卷
            final Uri uri = com.lansabex.ttpod.hd.media.storage.database.MediaStore.CONTENT_URI_MEDIA_SCANNER;
            final ContentValues initialValues = new ContentValues();
            initialValues.put("mediascanner", "EXTERNAL_VOLUME");
            // Inserts a "mediascanner" value of "EXTERNAL_VOLUME" into the app's own media store
            // scanner Uri before scanning.
            getContentResolver().insert(uri, initialValues);

            final Bundle arguments = (Bundle) msg.obj;
            String[] scanPaths = null;
            boolean forceClean = false;
            if (arguments != null) {
                scanPaths = arguments.getStringArray("com.lansabex.android.ttpod.paths");
                forceClean = arguments.getBoolean("com.lansabex.android.ttpod.force_clean");
            }
            // 查询媒体文件数量
            mediaCount = queryMediaCount();
            //开始扫描
            scanner.startScan(scanPaths, "group_id_all_local", forceClean);
            //释放唤醒锁
            wakeLock.release();
            gotoIdleState();
        }
    }

    @Override
    public void onDestroy() {
        // 等待looper创建完毕
        while (looper == null) {
            // Waits, as handleCommand does, for run to assign the looper, because it has to be
            // quit below.
            synchronized (this) {
                try {
                    wait(100);
                } catch (InterruptedException e) {
                    LogUtils.debug(TAG, "Message:" + e.getMessage());
                }
            }
        }
        // Stops the scanner before quitting the looper. Nulling scanner afterwards makes
        // getScanProgress report 1.0.
        stopScanner();
        //退出消息循环
        looper.quit();
        scanner = null;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        super.onBind(intent);
        // Each bind returns a new MediaScanBinder that wraps this service.
        return new MediaScanBinder(this);
    }

    final void stopScanner() {
        scanner.setStopped(true);
    }

    final boolean isScanRunning() {
        return scanner.isRunning();
    }

    final float getScanProgress() {
        // With no scanner, after onDestroy, progress counts as complete.
        if ((null == scanner)) {
            return 1.0f;
        } else {
            // The divisor is at least 10, the scanned count is capped at it, and the result is
            // scaled to at most 0.95. With 200 media and 100 scanned, the result is 0.5 × 0.95 =
            // 0.475. With 4 media and 3 scanned, the divisor is 10, so the result is 0.285.
            final int total = mediaCount > 10 ? mediaCount : 10;
            int scannedCount = scanner.getScannedCount();
            if (scannedCount >= total) {
                scannedCount = total;
            }
            return (float) scannedCount / total * 0.95F;
        }
    }

    final String getCurrentPath() {
        return scanner.getCurrentPath();
    }

    final String getLastPath() {
        return scanner.getCurrentPath();
    }

    final int getScannedCount() {
        return scanner.getScannedCount();
    }
}
