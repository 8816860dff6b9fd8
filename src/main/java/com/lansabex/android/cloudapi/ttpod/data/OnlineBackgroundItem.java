package com.lansabex.android.cloudapi.ttpod.data;

/**
 * 在线播放的背景
 */
public class OnlineBackgroundItem extends OnlineSkinItem {
}
