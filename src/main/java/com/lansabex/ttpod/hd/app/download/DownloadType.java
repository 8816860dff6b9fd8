/*
 * Kinds of downloaded file, each with an integer code. fromCode relies on each code being equal to
 * the constant's position in the declaration.
 */
package com.lansabex.ttpod.hd.app.download;

/**
 * 下载文件的类型
 */
public enum DownloadType {
    /**
     * 未知的
     */
    UNKNOW(0),
    /**
     * 歌曲
     */
    AUDIO(1),
    /**
     * APK
     */
    APP(2),
    TSK(3),
    /**
     * 在线播放歌曲
     */
    ONLINE(4),
    /**
     * 在线MV
     */
    MV(5),
    /**
     * 仓库歌曲的自动下载
     */
    FAVORITE_MEDIA_AUTO_DOWNLOAD(6);

    private final int code;

    private DownloadType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    public static DownloadType fromCode(int code) {
        // The code is used directly as a position, so 6 gives FAVORITE_MEDIA_AUTO_DOWNLOAD, while
        // -1 or 7 gives UNKNOW.
        if (code < 0 || code >= values().length) {
            return UNKNOW;
        }

        return values()[code];
    }
}
