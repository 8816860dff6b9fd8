/*
 * Maps content URIs under MediaStore.AUTHORITY to integer codes: one for each table's collection,
 * one for a single row by numeric id, and codes for search suggestions and shortcut refresh. The
 * table is built once in a static block from the paths MediaStore defines, so changing a path
 * there changes what matches here.
 */
package com.lansabex.ttpod.hd.media.storage.database;

import android.app.SearchManager;
import android.content.UriMatcher;
import android.net.Uri;

class MediaUriMatcher {

    /**
     * For media, artist, album and genre, the single-row code is the collection code plus one.
     */
    public static final int MEDIAS = 256;
    public static final int MEDIA_ID = 257;
    public static final int ARTISTS = 512;
    public static final int ARTIST_ID = 513;
    public static final int ALBUMS = 768;
    public static final int ALBUM_ID = 769;
    public static final int GENRES = 1024;
    public static final int GENRE_ID = 1025;
    public static final int PLAYLISTS = 1026;
    public static final int PLAYLIST_ID = 1027;
    public static final int SEARCH_SUGGEST = 61440;
    public static final int REFRESH_SHORTCUT = 61441;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * In UriMatcher patterns "#" matches one numeric segment, so "media/12" yields MEDIA_ID while
     * "media/abc" yields no match.
     */
    private static final String URI_NO = "/#";

    static {
        URI_MATCHER.addURI(MediaStore.AUTHORITY, MediaStore.Media.URI_PATH, MEDIAS);
        URI_MATCHER.addURI(MediaStore.AUTHORITY, MediaStore.Media.URI_PATH + URI_NO, MEDIA_ID);

        URI_MATCHER.addURI(MediaStore.AUTHORITY, MediaStore.Artist.URI_PATH, ARTISTS);
        URI_MATCHER.addURI(MediaStore.AUTHORITY, MediaStore.Artist.URI_PATH + URI_NO, ARTIST_ID);

        URI_MATCHER.addURI(MediaStore.AUTHORITY, MediaStore.Album.URI_PATH, ALBUMS);
        URI_MATCHER.addURI(MediaStore.AUTHORITY, MediaStore.Album.URI_PATH + URI_NO, ALBUM_ID);

        URI_MATCHER.addURI(MediaStore.AUTHORITY, MediaStore.Genre.URI_PATH, GENRES);
        URI_MATCHER.addURI(MediaStore.AUTHORITY, MediaStore.Genre.URI_PATH + URI_NO, GENRE_ID);

        URI_MATCHER.addURI(MediaStore.AUTHORITY, MediaStore.Playlist.URI_PATH, PLAYLISTS);
        URI_MATCHER.addURI(MediaStore.AUTHORITY, MediaStore.Playlist.URI_PATH + URI_NO, PLAYLIST_ID);

        // Both the bare path and the path with any one extra segment ("*") map to the same code,
        // so a suggestion query with or without query text returns SEARCH_SUGGEST.
        URI_MATCHER.addURI(MediaStore.AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
        URI_MATCHER.addURI(MediaStore.AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);
        URI_MATCHER.addURI(MediaStore.AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT, REFRESH_SHORTCUT);
        URI_MATCHER.addURI(MediaStore.AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", REFRESH_SHORTCUT);
    }

    /**
     * Returns UriMatcher.NO_MATCH (-1) for other authorities or unregistered paths.
     */
    public static int match(Uri uri) {
        return URI_MATCHER.match(uri);
    }

}
