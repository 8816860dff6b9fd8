package com.lansabex.ttpod.hd.app.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.lansabex.android.sdk.lib.async.AsyncTaskRunner;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.storage.StorageUtils;
import com.lansabex.android.ttpod.media.text.TTTextUtils;
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.TTPodApplication;
import com.lansabex.ttpod.hd.app.common.util.OnlineUrlSelector;
import com.lansabex.ttpod.library.dialog.MessageDialog;
import com.lansabex.ttpod.library.cache.CachePaths;
import com.lansabex.ttpod.library.cache.UiHelper;
import com.lansabex.ttpod.library.cache.FileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 歌曲下载管理器
 */
public final class SongDownloader implements DownloadListener {

    /**
     * 存放的文件夹，绝对路径
     */
    static final String downloadDir = CachePaths.getSongDir();
    Context context;
    DownloadStartCallback listener;

    /**
     * 创建一个歌曲下载管理器
     */
    public SongDownloader(Context context) {
        this(context, null);
    }

    private SongDownloader(Context context, DownloadStartCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 检查存储是否可用，如果不可用会有相应的提示
     */
    final boolean isStorageAvailable() {
        boolean result = (context != null && StorageUtils.isSdCardAvailable());
        if (!result && context != null) {
            UiHelper.showToast("下载失败,请检查您的SD卡!");
        }
        return result;
    }

    /**
     * 下载开始的回调
     */
    public interface DownloadStartCallback {
    }

    /**
     * 处理下载请求，音乐文件会存放到下载目录
     */
    @Override
    public final void onDownloadStart(String url, String userAgent,
                                      String contentDisposition, String mimetype, long contentLength) {

        if (!isStorageAvailable()) {
            return;
        }
        final DownloadTaskData downloadItem = new DownloadTaskData();
        String encodeURL = FileUtils.getFileName(url);
        String displayName = encodeURL;
        LogUtils.debugFormat("TTDownloadListener", "statisticdown2 onDownloadStart %s, pid=%d", encodeURL, Process.myPid());

        if (isAudioType(encodeURL) ||
                (!TextUtils.isEmpty(mimetype)
                        && mimetype.toLowerCase().startsWith("audio"))) {
            Uri uri = Uri.parse(url);
            String msbtFileName = uri.getQueryParameter("n");
            // 文件的后缀名
            String ext = FileUtils.getExtension(url);
            String fileName = TextUtils.isEmpty(msbtFileName) ? encodeURL
                    : msbtFileName;
            if (fileName.indexOf('.') < 0) { // .mp3, .jpg, etc....

                fileName += "." + ext;
            }
            fileName = sanitizeFileName(fileName);
            displayName = fileName;
            String filePath = new File(downloadDir, fileName)
                    .getAbsolutePath();

            // 声明参数
            int slashIndex = -1;
            String prefix = "";
            String suffix = "";
            String contentName = "";
            String contentType = "";

            if (filePath != null && filePath.startsWith(File.separator)) {
                slashIndex = filePath.lastIndexOf(File.separatorChar);
            }

            prefix = slashIndex == -1 ? File.separator : filePath.substring(0,
                    slashIndex);

            // 获得文件名
            if (filePath != null && filePath.length() != 0) {

                int dotIndex = filePath.lastIndexOf('?');
                if (dotIndex > 0) {

                    contentName = filePath.substring(0, dotIndex);
                } else {
                    contentName = filePath;
                }
                int lastIndex = contentName.lastIndexOf(File.separatorChar);

                if (lastIndex >= 0) {

                    contentName = contentName
                            .substring(lastIndex + 1);
                }

            } else {

                contentName = "";
            }

            // 去掉后缀
            int index = contentName.lastIndexOf('.');
            contentType = index == -1 ? contentName : contentName.substring(0,
                    index);

            // Lookup suffix
            if (filePath != null && filePath.length() > 0) {
                int dotIndex = filePath.lastIndexOf('?');

                if (dotIndex > 0) {

                    filePath = filePath.substring(0, dotIndex);
                }

                dotIndex = filePath.lastIndexOf('/');

                if (dotIndex >= 0) {
                    filePath = filePath.substring(dotIndex + 1);
                }

                if (filePath.length() > 0) {
                    dotIndex = filePath.lastIndexOf('.');
                    suffix = dotIndex >= 0 ? filePath.substring(dotIndex + 1)
                            : "";

                } else {
                    suffix = "";
                }
            } else {
                suffix = "";
            }

            filePath = uniqueFilePath(prefix, contentType, suffix);
            downloadItem.setFilePath(filePath);
            downloadItem.setType(DownloadType.AUDIO);
            LogUtils.debugFormat("TTDownloadListener", "statisticdown2 onDownloadSong %s, pid=%d", filePath, Process.myPid());
        }
        downloadItem.setUrl(url);
        enqueueTask(downloadItem,
                !downloadItem.getType().equals(DownloadType.TSK));
        UiHelper.showToast(context.getString(R.string.toast_begin_to_download) + displayName);

        if (listener != null) {
            DownloadStartCallback callback = listener;
        }
    }

    static boolean isAudioType(String url) {
        String mimeType = FileUtils.getMimeType(url);
        return mimeType != null && mimeType.startsWith("audio");
    }

    /**
     * 生成一个有效的文件名
     *
     * @param name        歌曲名
     * @param artist      歌手名
     * @param extensionFile 文件类型, mp3, ape, flac等
     * @return 生成的文件名
     */
    public static String buildFileName(String name, String artist, String extensionFile) {

        name = (String) TTTextUtils.validateString(TTPodApplication.getInstance(), name);
        artist = (String) TTTextUtils.validateString(TTPodApplication.getInstance(), artist);

        final String fileName = sanitizeFileName(artist + " - " + name + "."
                + extensionFile);
        return fileName;
    }

    /**
     * 异步获取云端id，下载歌曲
     *
     * @param name     name
     * @param artist   artist
     * @param cloudId cloudId
     */
    public final synchronized void downloadSongAsync(final String name,
                                                     final String artist, final long cloudId) {
        new AsyncTaskRunner();
        new AsyncTaskRunner.Task() {

            @Override
            protected final void onPostExecute(Object result) {
                String downloadUrl = (String) result;
                try {
                    downloadUrl += String.format("&song=%s&singer=%s",
                            URLEncoder.encode(name, "UTF-8"),
                            URLEncoder.encode(artist, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    LogUtils.error("TTDownloadListener", "encode error.", e);
                }
                LogUtils.debugFormat("TTDownloadListener", "url:::%s", downloadUrl);
                if (!isStorageAvailable()) {
                    return;
                }
                String encodeURL = FileUtils.getFileName(downloadUrl);

                if (isAudioType(encodeURL)) {
                    final String extensionFile = FileUtils.getExtension(downloadUrl);
                    final String fileName = buildFileName(name, artist, extensionFile);
                    final File outputFile = new File(downloadDir, fileName);
                    final String url = downloadUrl;

                    if (outputFile.exists()) {
                        MessageDialog dialog = new MessageDialog(context,
                                context.getText(android.R.string.dialog_alert_title),
                                context.getString(R.string.download_song_exist), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    final DownloadTaskData downloadItem = new DownloadTaskData();
                                    String cloudIdString = String.valueOf(cloudId);
                                    downloadItem.setFilePath(outputFile.getAbsolutePath());
                                    downloadItem.setUrl(url);
                                    downloadItem
                                            .setType(DownloadType.AUDIO);
                                    downloadItem.setCloudId(cloudIdString);
                                    downloadItem.setUserData(cloudIdString);
                                    enqueueTask(downloadItem, true);
                                    UiHelper.showToast(context.getString(R.string.toast_begin_to_download) + fileName);

                                    if (listener != null) {
                                        DownloadStartCallback callback = listener;
                                    }
                                }
                            }
                        });

                        if (context instanceof Activity && !((Activity) context).isFinishing()) {
                            dialog.show();
                        }
                    } else {
                        final DownloadTaskData downloadItem = new DownloadTaskData();
                        String cloudIdString = String.valueOf(cloudId);
                        downloadItem.setFilePath(outputFile.getAbsolutePath());
                        downloadItem.setUrl(url);
                        downloadItem
                                .setType(DownloadType.AUDIO);
                        downloadItem.setCloudId(cloudIdString);
                        downloadItem.setUserData(cloudIdString);
                        enqueueTask(downloadItem, true);
                        UiHelper.showToast(context.getString(R.string.toast_begin_to_download) + fileName);

                        if (listener != null) {
                            DownloadStartCallback callback = listener;
                        }
                    }
                }
            }

            @Override
            protected final Object doInBackground() {
                return OnlineUrlSelector.getDownloadUrl(cloudId);
            }
        }.execute();
    }

    /**
     * 开始任务，让下载管理器开始执行任务
     *
     * @param item             任务数据
     * @param showNotification 是否显示Notification
     */
    final synchronized void enqueueTask(DownloadTaskData item,
                                        boolean showNotification) {
        Intent intent = new Intent("ttpod.intent.action.DOWNLOAD_SERVICE");
        intent.putExtra("com.lansabex.android.ttpod.command", "add");
        intent.putExtra("bundle",
                DownloadDatabase.taskToBundle(item));
        intent.putExtra("notification", showNotification);
        context.startService(intent);
    }

    public boolean downloadIfNotQueued(String downloadUrl, String songName,
                                    String singerName, long cloudId) {

        DownloadTaskData downloadTaskData = new DownloadTaskData();
        String filename = FileUtils.getFileName(downloadUrl);
        if (isAudioType(filename)) {
            String extension = FileUtils.getExtension(downloadUrl);
            String displayName = buildFileName(songName, singerName, extension);

            File outputFile = new File(downloadDir, displayName);
            DownloadDatabase database = new DownloadDatabase(context);
            String path = outputFile.getAbsolutePath();

            List<?> list =
                    database.queryTasks(DownloadDatabase.getFilePathColumn() + "=? and " + DownloadDatabase.getTypeColumn() + "<>?",
                            new String[]{path, String.valueOf(DownloadType.FAVORITE_MEDIA_AUTO_DOWNLOAD.getCode())});
            database.close();
            if (list == null || list.isEmpty()) {
                String cloudIdString = String.valueOf(cloudId);
                downloadTaskData.setFilePath(path);
                downloadTaskData.setUrl(downloadUrl);
                downloadTaskData.setType(DownloadType.FAVORITE_MEDIA_AUTO_DOWNLOAD);
                downloadTaskData.setCloudId(cloudIdString);
                downloadTaskData.setUserData(cloudIdString);
                enqueueTask(downloadTaskData,
                        false);
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * 修复文件名，主要是去掉非法字符
     */
    private static String sanitizeFileName(String inputName) {
        if (inputName == null) {
            return null;
        }
        return inputName.replaceAll(
                "([{/\\\\:*?\"<>|}\\u0000-\\u001f\\uD7B0-\\uFFFF]+)", "_");
    }

    private static String uniqueFilePath(String directory, String filename,
                                         String fileType) {
        String mPath = directory;

        if (directory.endsWith(File.separator)) {
            mPath += filename;
        } else {
            mPath += File.separator + filename;
        }
        final String fileSuffix = "." + fileType;
        mPath += fileSuffix;
        File file = new File(mPath);
        String tmpPath = mPath + ".tmp";
        File tmpFile = new File(tmpPath);
        int i = 0;
        // 文件或临时文件已存在时追加序号
        while (file.exists() || tmpFile.exists())
        {
            i++;
            mPath = directory + (directory.endsWith(File.separator) ? filename : File.separator + filename) + "_" + i + fileSuffix;
            file = new File(mPath);
            tmpPath = mPath + ".tmp";
            tmpFile = new File(tmpPath);
        }
        return mPath;
    }
}
