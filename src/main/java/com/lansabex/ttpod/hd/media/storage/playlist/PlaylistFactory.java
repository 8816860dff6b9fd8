/*
 * Maps each named playlist to an XML file and returns a PlaylistController bound to that file.
 * Most factories resolve a bare name in the application's private files directory through
 * getFileStreamPath and build a fresh controller on every call, so two calls give two independent
 * controllers for the same file. The favorite list is the exception: it lives under the cache base
 * directory and is held in one shared static controller, created on first request and dropped by
 * releaseFavoritePlaylistController. playlistControllerFromPath also routes the favorite path to
 * that shared instance.
 */
package com.lansabex.ttpod.hd.media.storage.playlist;

import com.lansabex.ttpod.hd.TTPodApplication;
import com.lansabex.ttpod.library.cache.CachePaths;

import java.io.File;

/**
 * PlaylistFileName Factory
 *
 */
public class PlaylistFactory {

    /**
     * Bare file names that getPlaylistControllerWith resolves against the app's private files
     * directory; renaming one points every caller at a different file, so lists saved under the
     * old name are no longer read.
     */
    public static final String DEFAULT_PLAY_LIST_FILE_NAME = "playing_list.xml";
    public static final String LAST_LIST_PATH = "last_playing_list.xml";
    public static final String ONLINE_ARTIST_PLAY_LIST_FILE_NAME = "online_artist_play_list.xml";
    public static final String ONLINE_PLAY_LIST_FILE_NAME = "online_playing_list.xml";
    public static final String LOCAL_MEDIA_PLAY_LIST_FILE_NAME = "local_media_list.xml";
    public static final String LOCAL_ALBUM_MEDIA_PLAY_LIST_FILE_NAME = "local_album_media_list.xml";
    public static final String LOCAL_ARTIST_MEDIA_PLAY_LIST_FILE_NAME = "local_artist_media_list.xml";
    public static final String LOCAL_ARTIST_ALBUM_MEDIA_PLAY_LIST_FILE_NAME = "local_artist_album_media_list.xml";
    public static final String POSTER_PLAY_LIST_FILE_NAME = "poster_playing_list.xml";
    public static final String SEARCH_MEDIA_ALBUM_FILE_NAME = "search_media_album_list.xml";
    public static final String SEARCH_MEDIA_SONG_FILE_NAME = "search_media_song_list.xml";
    public static final String SEARCH_ONLINE_ALBUM_FILE_NAME = "search_online_album_list.xml";
    public static final String SEARCH_ONLINE_SONG_FILE_NAME = "search_online_song_list.xml";
    public static final String FM_PLAY_LIST_FILE_NAME = "fm_list.xml";
    public static final String RANK_ALL_PLAY_LIST_FILE_NAME = "rank_all_playing_list.xml";
    public static final String RANK_PLAY_LIST_FILE_NAME = "rank_playing_list.xml";
    /**
     * Unlike the names above, this is a full path under CachePaths.getBaseDir(), built once when
     * the class loads; playlistControllerFromPath compares against it to hand out the shared
     * controller.
     */
    public static final String FAVORITE_LIST_PATH = CachePaths.getBaseDir() + "/favorite_playing_list.xml";

    /**
     * Shared favorite controller: null until favoritePlaylistController is first called, and null
     * again after releaseFavoritePlaylistController.
     */
    private static PlaylistController sFavoriteListController;

    /**
     * 获取默认播放列表
     */
    public static PlaylistController defaultPlaylistController() {
        return getPlaylistControllerWith(DEFAULT_PLAY_LIST_FILE_NAME);
    }

    /**
     * 获取本地歌曲列表
     */
    public static PlaylistController localMediaPlaylistController() {
        return getPlaylistControllerWith(LOCAL_MEDIA_PLAY_LIST_FILE_NAME);
    }

    /**
     * 获取本地歌手歌曲列表
     */
    public static PlaylistController localArtistMediaPlaylistController() {
        return getPlaylistControllerWith(LOCAL_ARTIST_MEDIA_PLAY_LIST_FILE_NAME);
    }

    /**
     * 获取本地专辑歌曲列表
     */
    public static PlaylistController localAlbumMediaPlaylistController() {
        return getPlaylistControllerWith(LOCAL_ALBUM_MEDIA_PLAY_LIST_FILE_NAME);
    }

    /**
     * 获取本地歌手专辑歌曲列表
     */
    public static PlaylistController localArtistAlbumMediaPlaylistController() {
        return getPlaylistControllerWith(LOCAL_ARTIST_ALBUM_MEDIA_PLAY_LIST_FILE_NAME);
    }


    /**
     * Builds a new controller on every call, pointing it at the given name inside the
     * application's getFileStreamPath directory; nothing is cached, so callers that need shared
     * state must keep the returned object.
     */
    private static PlaylistController getPlaylistControllerWith(String fileName) {
        PlaylistController controller = new PlaylistController();
        controller.setPlaylistFile(TTPodApplication.getInstance().getFileStreamPath(fileName));
        return controller;
    }


    /**
     * FM歌单列表获取
     */
    public static PlaylistController fmPlaylistController() {
        return getPlaylistControllerWith(FM_PLAY_LIST_FILE_NAME);
    }

    /**
     * 海报墙歌单列表获取
     */
    public static PlaylistController posterPlaylistController() {
        return getPlaylistControllerWith(POSTER_PLAY_LIST_FILE_NAME);
    }
    /**
     * 搜索在线专辑歌单列表获取
     */
    public static PlaylistController searchOnlineAlbumPlaylistController() {
        return getPlaylistControllerWith(SEARCH_ONLINE_ALBUM_FILE_NAME);
    }

    /**
     * 搜索本地专辑歌单列表获取
     */
    public static PlaylistController searchMediaAlbumPlaylistController() {
        return getPlaylistControllerWith(SEARCH_MEDIA_ALBUM_FILE_NAME);
    }

    /**
     * 搜索在线歌曲歌单列表获取
     */
    public static PlaylistController searchOnlineSongPlaylistController() {
        return getPlaylistControllerWith(SEARCH_ONLINE_SONG_FILE_NAME);
    }

    /**
     * 搜索本地歌曲歌单列表获取
     */
    public static PlaylistController searchMediaSongPlaylistController() {
        return getPlaylistControllerWith(SEARCH_MEDIA_SONG_FILE_NAME);
    }

    /**
     * 在线歌单列表获取
     */
    public static PlaylistController onlinePlaylistController() {
        return getPlaylistControllerWith(ONLINE_PLAY_LIST_FILE_NAME);
    }

    /**
     * 在线歌手歌曲列表获取
     */
    public static PlaylistController onlineArtistPlaylistController() {
        return getPlaylistControllerWith(ONLINE_ARTIST_PLAY_LIST_FILE_NAME);
    }

    public static PlaylistController rankPlaylistController() {
        return getPlaylistControllerWith(RANK_PLAY_LIST_FILE_NAME);
    }

    public static PlaylistController rankAllPlaylistController() {
        return getPlaylistControllerWith(RANK_ALL_PLAY_LIST_FILE_NAME);
    }

    public static PlaylistController lastPlaylistController() {
        return getPlaylistControllerWith(LAST_LIST_PATH);
    }

    /**
     * 最爱歌单列表获取
     */
    public static PlaylistController favoritePlaylistController() {
        // The first call creates the controller from FAVORITE_LIST_PATH; later calls return that
        // same object until it is released.
        if (sFavoriteListController == null) {
            sFavoriteListController = createPlaylistControllerFromPath(FAVORITE_LIST_PATH);
        }
        return sFavoriteListController;
    }

    /**
     * 释放Favorite PlaylistController
     *
     * @return 释放的对象
     */
    public static PlaylistController releaseFavoritePlaylistController() {
        // Returns the current instance to the caller and clears the field, so the next
        // favoritePlaylistController call builds a new controller; returns null when none had been
        // created.
        PlaylistController playlistController = sFavoriteListController;
        if (playlistController != null) {
            sFavoriteListController = null;
        }
        return playlistController;
    }

    public static boolean isDefaultPlaylist(PlaylistController controller) {
        // Compares absolute path strings, so a controller counts as the default list only when its
        // filePath() equals the resolved playing_list.xml path exactly; a matching file name in
        // another directory does not count.
        final File file = TTPodApplication.getInstance().getFileStreamPath(DEFAULT_PLAY_LIST_FILE_NAME);
        return file != null && file.getAbsolutePath().equals(controller.filePath());
    }

    public static PlaylistController playlistControllerFromPath(String path) {
        // The favorite path gets the shared instance so that every caller edits one controller;
        // any other path, including the private-directory files above, gets a new controller.
        if (FAVORITE_LIST_PATH.equals(path)) {
            return favoritePlaylistController();
        } else {
            return createPlaylistControllerFromPath(path);
        }
    }

    /**
     * Unlike getPlaylistControllerWith, this passes the path string through as given and does not
     * resolve it against the files directory.
     */
    private static PlaylistController createPlaylistControllerFromPath(String path) {
        PlaylistController controller = new PlaylistController();
        controller.setPlaylistFile(path);
        return controller;
    }
}
