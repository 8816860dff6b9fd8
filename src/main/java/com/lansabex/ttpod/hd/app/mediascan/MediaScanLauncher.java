/*
 * Starts a media scan by sending MediaScanService a "start" command intent carrying the optional
 * scan paths, an optional playlist Uri and the force-clean flag.
 */
package com.lansabex.ttpod.hd.app.mediascan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 音乐扫描启动工具
 */
public final class MediaScanLauncher {

    /**
     * 开始扫描
     */
    public static void startScan(final Context context, final String[] clientPaths,
                                 final Uri playlistUri, final boolean forceClean) {
        final Intent intent = new Intent(context, MediaScanService.class);
        // A null path array or Uri is left out of the intent; MediaScanService reads an absent
        // paths extra as null and the force-clean flag as false.
        if (clientPaths != null) {
            intent.putExtra("com.lansabex.android.ttpod.paths", clientPaths);
        }
        if (playlistUri != null) {
            intent.putExtra("com.lansabex.android.ttpod.playlist.uri", playlistUri);
        }
        intent.putExtra("com.lansabex.android.ttpod.force_clean", forceClean);
        intent.putExtra("com.lansabex.android.ttpod.command", "start");
        context.startService(intent);
    }
}
