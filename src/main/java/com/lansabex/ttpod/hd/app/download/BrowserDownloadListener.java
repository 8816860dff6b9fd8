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
import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.util.OnlineUrlSelector;
import com.lansabex.ttpod.library.cache.CachePaths;
import com.lansabex.ttpod.library.cache.FileUtils;
import com.lansabex.ttpod.library.cache.UiHelper;
import com.lansabex.ttpod.library.dialog.MessageDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 浏览器下载监听器
 */
public final class BrowserDownloadListener implements DownloadListener {
    /**
     * 下载目录
     */
    final static String downloadDir = CachePaths.getSongDir();

    Context context;
    DownloadHost host;

    public interface DownloadHost {
    }

    public BrowserDownloadListener(Context context) {
        this(context, (DownloadHost) null);
    }

    private BrowserDownloadListener(Context context, DownloadHost host) {
        this.context = context;
        this.host = host;
    }

    /**
     * 检查secure card状态
     *
     * @return 如果可以用下载任务并显示，如果不能用返回false
     */
    final boolean checkSdCard() {
        if (context != null && StorageUtils.isSdCardAvailable()) {
            return true;
        } else {
            if (context != null) {
                UiHelper.showToast("下载失败,请检查您的SD卡!");
            }
            return false;
        }
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        if (!checkSdCard()) {
            return;
        }

        DownloadTaskData downloadTaskData = new DownloadTaskData();
        String fileName = FileUtils.getFileName(url);
        LogUtils.info("TTDownloadListener", "statisticdown2 onDownloadStart %s, pid=%d", fileName, Process.myPid());

        if (isAudioType(fileName) || !TextUtils.isEmpty(mimetype) && mimetype.toLowerCase().startsWith("audio")) {// audio文件

            Uri uri = Uri.parse(url);
            String name = uri.getQueryParameter("n");
            String ext = FileUtils.getExtension(url);
            if (TextUtils.isEmpty(name)) {
                // 下载文件的名字
                name = fileName;
            }

            // 解析出文件的扩展名
            // 格式形如: filename.***
            if (name.indexOf('.') < 0) {
                name += "." + ext;
            }

            // 进行文件名的过滤
            fileName = sanitizeFileName(name);

            String objectFile = new File(downloadDir, fileName).getAbsolutePath();

            int pathIndex = -1;
            if (objectFile != null && objectFile.startsWith(File.separator)) {
                pathIndex = objectFile.lastIndexOf(File.separatorChar);
            }
            String path = pathIndex == -1 ? File.separator : objectFile.substring(0, pathIndex);//得到所在目录

            // 计算文件名（不带扩展名）
            String fullName = "";
            if (objectFile == null || objectFile.length() == 0) {
                fullName = "";
            } else {
                // 去掉参数
                int queryIndex = objectFile.lastIndexOf('?');
                if (queryIndex > 0) {
                    fullName = objectFile.substring(0, queryIndex);
                } else {
                    fullName = objectFile;
                }
                int fileNameIndex = fullName.lastIndexOf(File.separatorChar);
                if (fileNameIndex >= 0) {
                    fullName = fullName.substring(fileNameIndex + 1);
                }
            }
            int dotIndex = fullName.lastIndexOf('.');
            if (dotIndex == -1) {
                name = fullName;
            } else {
                name = fullName.substring(0, dotIndex);
            }

            // 解析出文件的扩展名
            // 格式形如: filename.***
            if (objectFile != null && objectFile.length() > 0) {
                int queryIndex = objectFile.lastIndexOf('?');
                if (queryIndex > 0) {
                    objectFile = objectFile.substring(0, queryIndex);
                }
                int fileNameIndex = objectFile.lastIndexOf('/');
                if (fileNameIndex >= 0) {
                    objectFile = objectFile.substring(fileNameIndex + 1);
                }
                if (objectFile.length() > 0) {
                    int exInd = objectFile.lastIndexOf('.');
                    if (exInd >= 0) {
                        ext = objectFile.substring(exInd + 1);
                    } else {
                        ext = "";
                    }
                } else {
                    ext = "";
                }
            } else {
                ext = "";
            }

            // 最终生成的下载目录
            objectFile = uniqueFilePath(path, name, ext);

            downloadTaskData.setFilePath(objectFile);
            downloadTaskData.setType(DownloadType.AUDIO);
            LogUtils.info("TTDownloadListener", "statisticdown2 onDownloadSong %s, pid=%d", objectFile, Process.myPid());
        }
        downloadTaskData.setUrl(url);
        startDownloadService(downloadTaskData, !downloadTaskData.getType().equals(DownloadType.TSK));
        UiHelper.showToast(context.getString(R.string.toast_begin_to_download) + fileName);
        if (host != null) {
        }
    }

    static boolean isAudioType(String fileName) {
        final String mimetype = FileUtils.getMimeType(fileName);
        return mimetype != null && mimetype
                .startsWith("audio");
    }

    /**
     * 构建文件名, 格式为"歌手 - 歌名.扩展名"
     *
     * @param name   歌名
     * @param artist 歌手
     * @param ext    扩展名
     * @return 过滤后的文件名
     */
    public static String buildFileName(String name, String artist, String ext) {
        String fileName = new StringBuilder(artist).append(" - ").append(name).append(".").append(ext).toString();
        // 进行文件名的过滤
        fileName = sanitizeFileName(fileName);
        return fileName;
    }

    // 给定一个歌曲id, 歌曲名和歌手名。我们来查询URL，然后组装最终的URL下载。
    public final synchronized void fetchSongUrlAndDownload(final String songName, final String artistName, final long songId) {
        new AsyncTaskRunner();

        new AsyncTaskRunner.Task() {
            @Override
            protected void onPostExecute(Object returnObject) {
                String url = (String) returnObject;

                // 添加上我们需要的参数
                try {
                    url += String.format("&song=%s&singer=%s",
                            URLEncoder.encode(songName, "UTF-8"),
                            URLEncoder.encode(artistName,"UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    LogUtils.debug("TTDownloadListener", "encode error.", e);
                }

                LogUtils.info("TTDownloadListener", "url:::%s", url);

                if (!checkSdCard()) { // 如果sd卡不可用则退出.
                    return;
                }

                final String downloadUrl = url;
                final String fileName = FileUtils.getFileName(url);
                if (isAudioType(fileName)) {
                    // 文件视为通过 name artist ext三个值唯一确定。
                    final String ext = FileUtils.getExtension(url);

                    final String fullName = buildFileName(songName, artistName, ext);

                    final File songFile = new File(downloadDir, fullName);
                    if (songFile.exists()) { // 检测歌曲文件是否存在
                        MessageDialog alertDialog = new MessageDialog(context, context.getText(android.R.string.dialog_alert_title),
                                context.getString(R.string.download_song_exist),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE: // 重新下载
                                                String stringSongId = String.valueOf(songId);
                                                DownloadTaskData downloadTaskData = new DownloadTaskData();
                                                downloadTaskData.setFilePath(songFile.getAbsolutePath());
                                                downloadTaskData.setUrl(downloadUrl);
                                                downloadTaskData.setType(DownloadType.AUDIO);
                                                downloadTaskData.setUserData(stringSongId);        //存歌曲id
                                                downloadTaskData.setCloudId(stringSongId);        //存歌曲id
                                                startDownloadService(downloadTaskData,true);
                                                UiHelper.showToast(context.getString(R.string.toast_begin_to_download) + fullName);
                                                if (host != null) {
                                                }
                                                break;
                                        }
                                    }
                                });
                        if (context instanceof Activity && !((Activity) context).isFinishing()) {
                            alertDialog.show();
                        }
                    } else {
                        String stringSongId = String.valueOf(songId);
                        DownloadTaskData downloadTaskData = new DownloadTaskData();
                        downloadTaskData.setFilePath(songFile.getAbsolutePath());
                        downloadTaskData.setUrl(url);
                        downloadTaskData.setType(DownloadType.AUDIO);
                        downloadTaskData.setUserData(stringSongId);        //存歌曲id
                        downloadTaskData.setCloudId(stringSongId);        //存歌曲id
                        startDownloadService(downloadTaskData,true);
                        UiHelper.showToast(context.getString(R.string.toast_begin_to_download) + fullName);
                        if (host != null) {
                        }
                    }
                }
            }

            @Override
            protected Object doInBackground() {
                return OnlineUrlSelector.getDownloadUrl(songId);
            }
        }.execute();
    }

    synchronized void startDownloadService(DownloadTaskData downloadTaskData,boolean createNotification) {        // 把下载项保存到downloader里面.
        Intent intent = new Intent("ttpod.intent.action.DOWNLOAD_SERVICE");
        intent.putExtra("com.lansabex.android.ttpod.command", "add");
        intent.putExtra("bundle", DownloadDatabase.taskToBundle(downloadTaskData));
        intent.putExtra("notification", createNotification);//是否在通知栏显示进度条
        context.startService(intent);
    }

    /**
     * 将仓库歌曲加入自动下载
     *
     * @param url        下载地址
     * @param song       歌名
     * @param singerName 歌手
     * @param songId     歌曲id
     * @return 是否为音频文件
     */
    public final boolean queueFavoriteDownload(String url, String song, String singerName, long songId) {
        DownloadTaskData downloadTaskData = new DownloadTaskData();
        final String fileName = FileUtils.getFileName(url);
        if (isAudioType(fileName)) {
            final String ext = FileUtils.getExtension(url);
            final String fullName = buildFileName(song, singerName, ext);
            final File songFile = new File(downloadDir, fullName);
            DownloadDatabase downloadDatabase = new DownloadDatabase(context);
            String filePath = songFile.getAbsolutePath();
            String selection = DownloadDatabase.getFilePathColumn() + "=? and " + DownloadDatabase.getTypeColumn() + "<>?";
            DownloadType type = DownloadType.FAVORITE_MEDIA_AUTO_DOWNLOAD;
            List<DownloadTaskData> taskDatas = downloadDatabase.queryTasks(selection, new String[]{filePath, String.valueOf(type.getCode())});
            downloadDatabase.close();
            //将任务提交到下载队列
            if (taskDatas == null || taskDatas.isEmpty()) {
                String stringSongId = String.valueOf(songId);
                downloadTaskData.setFilePath(filePath);
                downloadTaskData.setUrl(url);
                downloadTaskData.setType(DownloadType.FAVORITE_MEDIA_AUTO_DOWNLOAD);
                downloadTaskData.setUserData(stringSongId);        //userData字段设置成歌曲id
                downloadTaskData.setCloudId(stringSongId);        //存歌曲id
                startDownloadService(downloadTaskData, false);
            }
            return true;
        }
        return false;
    }

    /**
     * 非法字符的过滤
     *
     * @param fileName 原文件名
     * @return 过滤后的文件名
     */
    private static String sanitizeFileName(String fileName) {
        return fileName == null ? null : fileName.replaceAll(
                "([{/\\\\:*?\"<>|}\\u0000-\\u001f\\uD7B0-\\uFFFF]+)", "_");
    }

    /**
     * 生成指定路径下的唯一文件路径，如果存在相同文件路径则自动添加后缀_1，_2，..等等累加的整型数值
     *
     * @param path    目录
     * @param pName   文件名（不带扩展名）
     * @param pSuffix 文件扩展名（不带点号"."）
     * @return 唯一的文件路径字串
     */
    private static String uniqueFilePath(String path, String pName, String pSuffix) {
        String name = "";
        if (path.endsWith(File.separator)) {
            name = path + pName;
        } else {
            name = path + File.separator + pName;
        }
        int i = 0;
        String fileName = name + "." + pSuffix;
        File objectFile = new File(fileName);
        File tmpFile = new File(fileName + ".tmp");

        // 检查文件是否存在同名的.tmp文件
        while (objectFile.exists() || tmpFile.exists()) {
            i++;
            // 生成唯一名称
            fileName = name + "_" + i + "." + pSuffix;
            objectFile = new File(fileName);
            tmpFile = new File(fileName + ".tmp");
        }
        return fileName;
    }
}
