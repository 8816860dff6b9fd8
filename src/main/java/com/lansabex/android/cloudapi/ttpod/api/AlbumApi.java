package com.lansabex.android.cloudapi.ttpod.api;

/**
 * 专辑：an album's songs come by their ids from SongApi.
 */
public final class AlbumApi {

    /**
     * Called before an album's page opens. The songs are asked for by id when the page loads, so
     * there is nothing to set up ahead of it.
     */
    public static void prepare() {
    }
}
