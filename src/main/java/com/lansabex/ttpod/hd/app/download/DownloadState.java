/*
 * States a download task moves through, each with a stored integer code. fromCode maps a code back
 * to a constant by its declaration order.
 */
package com.lansabex.ttpod.hd.app.download;

/**
 * 下载任务的状态
 */
public enum DownloadState {
    /**
     * 出错
     */
    ERROR(-1),
    /**
     * 初始状态
     */
    READY(0),
    /**
     * 运行中
     */
    RUNNING(1),
    /**
     * 下载完成
     */
    FINISHED(2);

    private final int code;

    private DownloadState(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    public static DownloadState fromCode(int code) {
        // Shifting by one maps codes -1..2 onto positions 0..3, so 2 gives FINISHED; any other
        // code falls back to READY instead of throwing.
        int index = code + 1;
        if (index < 0 || index >= values().length) {
            return READY;
        }

        return values()[index];
    }
}
