/*
 * Turns incoming URIs into playback. A "ttpod" URI is flattened into a Bundle of scheme, action
 * and query values and dispatched by action; a "file" URI plays the file at its path. Playing a
 * file replaces the local-media playlist with that one file. The playlist's change callback then
 * opens the list in the player and starts the first entry. Each method reports whether its input
 * was handled.
 */
package com.lansabex.ttpod.hd.app.common.util;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.lansabex.android.sdk.lib.util.FileUtils;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.android.sdk.lib.util.StringUtils;
import com.lansabex.android.ttpod.media.MediaTag;
import com.lansabex.ttpod.hd.media.service.PlayController;
import com.lansabex.ttpod.hd.media.storage.data.DataArrayList;
import com.lansabex.ttpod.hd.media.storage.data.DataList;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistController;
import com.lansabex.ttpod.hd.media.storage.playlist.PlaylistFactory;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class UriRouter {
    private static final String TAG = UriRouter.class.getName();

    public boolean handleUri(Uri uri) {
        boolean isHandled = false;
        if (uri != null) {
            // Other schemes, and a null uri, return false.
            if ("ttpod".equals(uri.getScheme())) {
                Bundle params = new Bundle();
                params.putString("scheme", uri.getScheme());
                params.putString("action", uri.getHost());
                // The host becomes the action. Empty or missing values are left out, so
                // handleBundle sees only keys with content.
                for (String key : parseQueryKeys(uri.getEncodedQuery())) {
                    String value = uri.getQueryParameter(key);
                    if (!StringUtils.isEmpty(value)) {
                        params.putString(key, value);
                    }
                }
                isHandled = handleBundle(params);
            }
            else if("file".equals(uri.getScheme())){
                //本地音频文件
                isHandled = playLocalFile(uri.getPath());
            }
        }

        return isHandled;
    }

    public boolean handleBundle(Bundle params) {
        boolean isHandled = false;
        String action = params == null ? null : params.getString("action");
        // Only the "play" action is handled, and its "uri" value must name an existing file.
        if ("play".equals(action)) {
            String filePath = params.getString("uri");
            isHandled = !StringUtils.isEmpty(filePath) && FileUtils.exists(filePath) && playLocalFile(filePath);
        }
        return isHandled;
    }

    /**
     * Returns true once the playlist update is issued; playback itself starts later from the
     * listener.
     */
    private boolean playLocalFile(String filePath) {
        boolean isHandled = false;
        if (!StringUtils.isEmpty(filePath) && FileUtils.exists(filePath)) {
            LogUtils.debug(TAG, "playLocalMedia filePath=" + filePath);
            DataList<Media> mediaList = new DataArrayList<Media>();
            Media media = new Media();
            final MediaTag tag = MediaTag.createMediaTag(filePath, true);
            media.setDataSource(filePath);
            media.parseFromMediaTag(tag);
            mediaList.add(media);
            isHandled = true;
            final PlaylistController playlistController = PlaylistFactory.localMediaPlaylistController();
            // Clearing the list first makes the new file the only entry, so position 0 below
            // refers to it.
            playlistController.resetList();
            playlistController.updateList(mediaList);
            // The listener removes itself on its first call, so later playlist changes do not
            // reopen the list.
            playlistController.registerPlaylistChangeListener(new PlaylistController.PlaylistChangeListener() {
                @Override
                public void onPlaylistContentChanged(PlaylistController controller) {
                    playlistController.unregisterPlaylistChangeListener(this);
                    PlayController.openList(playlistController.filePath());
                    // Handler() binds to the looper of the thread running this callback. Playback
                    // starts 1000 ms after the list is opened.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlayController.playListPosition(0);
                        }
                    }, 1000);
                }
            });
        }
        return isHandled;
    }

    /**
     * Decodes percent-escapes and '+' as UTF-8, and returns the input unchanged if decoding
     * throws.
     */
    private static String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns the distinct parameter names in first-seen order. For example, "a=1&b&a=2" yields
     * {a, b}: "b" has no '=' before the next '&', and the set drops the repeated "a". A null query
     * yields an empty set.
     */
    private static Set<String> parseQueryKeys(String query) {
        if (query == null) {
            return Collections.emptySet();
        }
        Set<String> result = new LinkedHashSet<String>();
        int start = 0;
        do {
            int next = query.indexOf('&', start);
            int end = (next == -1) ? query.length() : next;
            int separator = query.indexOf('=', start);
            // An '=' found beyond the current pair belongs to a later pair, so the name runs to
            // the pair's end.
            if (separator > end || separator == -1) {
                separator = end;
            }
            String name = query.substring(start, separator);
            result.add(decodeUrl(name));
            start = end + 1;
        } while (start < query.length());

        return java.util.Collections.unmodifiableSet(result);
    }
}
