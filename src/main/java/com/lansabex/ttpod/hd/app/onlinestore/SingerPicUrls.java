/*
 * Builds a singer's image address from the id, using two integer divisions as path segments; for
 * id 1000 the path ends in /3/142/1000_320.jpg.
 */
package com.lansabex.ttpod.hd.app.onlinestore;

/**
 * 获取歌手图片路径
 */

public final class SingerPicUrls {
    public static String buildPicUrl(long singerId) {
        StringBuilder picUrlBuilder = new StringBuilder();
        picUrlBuilder.append("http://images.example/singerpic/");
        picUrlBuilder.append(singerId / 255).append("/");
        picUrlBuilder.append(singerId / 7).append("/");
        picUrlBuilder.append(singerId).append("_320.jpg");
        return picUrlBuilder.toString();
    }
}
