package com.lansabex.ttpod.hd.app.common.base;

/**
 * 内部状态.
 */
enum LoaderStatus {
    /**
     * 闲置状态
     */
    IDLE,

    /**
     * 加载中
     */
    LOADING,

    /**
     * 加载成功
     */
    SUCCESS,

    /**
     * 数据过期
     */
    EXPIRED,

    /**
     * 加载失败
     */
    FAILED,
}
