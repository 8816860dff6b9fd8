/*
 * Screen that starts, stops and watches a media scan. It binds to MediaScanService when created.
 * The start button sends a start command through MediaScanLauncher and begins a poll loop on
 * mUIHandler, which every SCAN_DELAY ms asks the bound service for progress and the current path.
 * When the service reports it is no longer scanning, the poll shows the media count and replaces
 * the start and stop buttons with the finish button. It then sends a "clear" command and unbinds.
 * mIsScanning prevents a second start and limits stop commands to scans started from this screen.
 */
package com.lansabex.ttpod.hd.app.mediascan;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;

import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.library.app.ActionBarActivity;
import com.lansabex.ttpod.library.app.DialogHeader;

/**
 * 媒体文件扫描进度界面
 */
public class MediaScanProgressActivity extends ActionBarActivity
        implements ServiceConnection, DialogHeader.IconClickListener {

    /**
     * 扫描进度
     */
    public static final int PROGRESS_MAX = 100;
    /**
     * 延迟50ms
     */
    public static final long SCAN_DELAY = 50;
    private View mButtonStartScan;
    private View mButtonStopScan;
    private View mButtonScanFinish;
    private TextView mTextMediaPath;
    /**
     * Set in onServiceConnected and nulled when the scan finishes, when the service disconnects,
     * or in onDestroy; the poll and refreshMediaCount return early while it is null.
     */
    private IMediaScanService mMediaScanService;
    private Handler mUIHandler;
    /**
     * True from a start click until the stop button is pressed or the poll sees that the scan has
     * finished.
     */
    private boolean mIsScanning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.media_scan_title);
        getActionBarController().setIconClickListener(this);
        setContentView(R.layout.activity_media_scan_progress);
        initView();
        LogUtils.debug(TAG, "onCreate");

        mUIHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // If the binding is gone, the poll returns without scheduling another one, which
                // ends the loop.
                if (mMediaScanService == null) {
                    return;
                }
                try {
                    if (mMediaScanService.isScanning()) {
                        // Progress is a fraction turned into a percent: 0.5 becomes 50. The path
                        // label keeps updating until progress reaches PROGRESS_MAX.
                        final int progress = (int) (mMediaScanService.getProgress() * 100.0f);
                        if (progress != PROGRESS_MAX) {
                            mTextMediaPath.setText(mMediaScanService.getCurrentPath());
                        }
                        // 延迟后做刷新处理
                        sendMessageDelayed(obtainMessage(), SCAN_DELAY);
                    } else {
                        // The scan is over, or it was never running: this branch ends the poll
                        // loop by not rescheduling.
                        LogUtils.debug(TAG, "scan finished");
                        refreshMediaCount();
                        hideScanButton();
                        // The service is told to clear the finished scan task before unbinding.
                        // Nulling mMediaScanService afterwards keeps onDestroy from unbinding a
                        // second time.
                        final Intent intent = new Intent(MediaScanProgressActivity.this, MediaScanService.class);
                        intent.putExtra("com.lansabex.android.ttpod.command", "clear");
                        startService(intent);
                        unbindService(MediaScanProgressActivity.this);
                        mMediaScanService = null;
                        mIsScanning = false;
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        // Binding with BIND_AUTO_CREATE creates the service, and with it the service's worker
        // thread, before any start click.
        Intent intent = new Intent(this, MediaScanService.class);
        bindService(intent, this, BIND_AUTO_CREATE);
    }

    private void initView() {
        // 开始/结束扫描
        mButtonStartScan = findViewById(R.id.btn_start_scan);
        mButtonStopScan = findViewById(R.id.btn_stop_scan);
        mButtonScanFinish = findViewById(R.id.btn_scan_finish);
        mTextMediaPath = (TextView) findViewById(R.id.text_scan_info);
        // 开始扫描
        mButtonStartScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsScanning) {
                    // Disabling start blocks repeated clicks while the first scan is launched.
                    mButtonStartScan.setEnabled(false);
                    mButtonStopScan.setEnabled(true);
                    // 开始媒体文件扫描
                    startMediaScan(null, true);
                }
            }
        });
        // 结束扫描
        mButtonStopScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a stop the poll loop keeps running until the service reports it is idle,
                // and then shows the media count.
                hideScanButton();
                stopMediaScan();
            }
        });
        // 关闭界面
        mButtonScanFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnimation();
            }
        });
    }

    /**
     * 隐藏扫描与停止按钮
     */
    private void hideScanButton() {
        mButtonStartScan.setVisibility(View.GONE);
        mButtonStopScan.setVisibility(View.GONE);
        mButtonScanFinish.setVisibility(View.VISIBLE);
    }

    /**
     * 开始媒体文件扫描
     *
     * @param isForceClean 是否强制清除
     */
    private void startMediaScan(String[] path, boolean isForceClean) {
        LogUtils.debug(TAG, "startMediaScan");
        MediaScanLauncher.startScan(this, path, getRequestedPlaylistUri(), isForceClean);
        mIsScanning = true;
        // Drops any pending polls before posting one, so only one polling chain runs. The first
        // poll waits SCAN_DELAY so the service has taken the start command and counts as running.
        mUIHandler.removeCallbacksAndMessages(null);
        mUIHandler.sendMessageDelayed(mUIHandler.obtainMessage(), SCAN_DELAY);
    }

    /**
     * 结束媒体文件扫描
     */
    private void stopMediaScan() {
        // Sends a stop command only while a scan started here is marked running; a second stop
        // click does nothing.
        if (mIsScanning) {
            LogUtils.debug(TAG, "stopMediaScan");
            final Intent intent = new Intent(this, MediaScanService.class);
            intent.putExtra("com.lansabex.android.ttpod.command", "stop");
            startService(intent);
            mIsScanning = false;
        }
    }

    /**
     * 获取指定的播放列表Uri
     */
    private Uri getRequestedPlaylistUri() {
        final Intent intent = getIntent();
        // The playlist Uri comes from the launching intent's extra and is null if that extra is
        // absent.
        return intent != null ? ((Uri) intent.getParcelableExtra("com.lansabex.android.ttpod.playlist.uri")) : null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "onDestroy");
        // Pending polls are removed so that none runs against a destroyed activity.
        mUIHandler.removeCallbacksAndMessages(null);
        // Unbinds only if still bound, because the finished-scan path has already unbound and
        // nulled the service.
        if (mMediaScanService != null) {
            try {
                unbindService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaScanService = null;
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        // Converts the binder into the AIDL interface that the poll and refreshMediaCount use.
        mMediaScanService = IMediaScanService.Stub.asInterface(binder);
        if (mMediaScanService != null) {
            try {
                if (!mMediaScanService.isScanning()) {
                    stopMediaScan();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.debug(TAG, "onServiceDisconnected");
        // The next poll sees null and stops.
        mMediaScanService = null;
    }

    @Override
    public void onIconClick(DialogHeader dialogHeader) {
        finishWithAnimation();
    }

    private void finishWithAnimation() {
        finish();
        // Called right after finish so that this exit uses the push animations.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 刷新扫描的媒体文件数量
     */
    private void refreshMediaCount() {
        try {
            // Nothing is shown once the service is unbound or the screen is closing.
            if (mMediaScanService == null || isFinishing()) {
                return;
            }
            LogUtils.debug(TAG, "refreshMediaCount count=" + mMediaScanService.getMediaCount());
            mTextMediaPath.setText(getString(R.string.songs_count, mMediaScanService.getMediaCount()));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
