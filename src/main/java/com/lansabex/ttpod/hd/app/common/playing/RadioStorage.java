/*
 * Persists radio data as JSON text in two files under the cache directory and fetches a channel's
 * songs over HTTP. The fragment saves the online category list after each successful load and
 * reads it back when a load fails, while the favourite category is written and read as a single
 * object.
 */
package com.lansabex.ttpod.hd.app.common.playing;

import com.google.gson.reflect.TypeToken;
import com.lansabex.android.cloudapi.ttpod.data.RadioCategory;
import com.lansabex.android.cloudapi.ttpod.result.OnlineMediaItemsResult;
import com.lansabex.android.sdk.lib.request.HttpRequest;
import com.lansabex.android.sdk.lib.request.RequestCallback;
import com.lansabex.android.sdk.lib.util.FileUtils;
import com.lansabex.android.sdk.lib.util.JsonUtils;
import com.lansabex.ttpod.library.cache.CachePaths;

import java.io.File;
import java.util.ArrayList;

public final class RadioStorage {
    /**
     * Id of the channel built from the local media library; requestRadioSongs never fetches it,
     * and the fragment plays it from the media database instead.
     */
    public static final int PRIVATE_LOCAL_CHANNEL_ID = -1;
    public static final String PRIVATE_LOCAL_CHANNEL_NAME = "本地 MHz";

    private static final String favouriteRadioFile = CachePaths.getCacheDir() + File.separator + "favourite_radio.json";
    private static final String onlineRadioFile = CachePaths.getCacheDir() + File.separator + "online_radio.json";

    public static RadioCategory loadFavouriteRadio() {
        final String data = FileUtils.readText(favouriteRadioFile);
        return JsonUtils.fromJson(data, RadioCategory.class);
    }

    public static void saveFavouriteRadio(final RadioCategory favouriteRadioCategory) {
        final String data = JsonUtils.toJson(favouriteRadioCategory);
        FileUtils.writeText(data, favouriteRadioFile);
    }

    public static ArrayList<RadioCategory> loadOnlineRadio() {
        final String data = FileUtils.readText(onlineRadioFile);
        // A TypeToken supplies the generic list type, so each element is parsed as a
        // RadioCategory.
        return JsonUtils.fromJson(data, new TypeToken<ArrayList<RadioCategory>>() {
        }.getType());
    }

    public static void saveOnlineRadio(final ArrayList<RadioCategory> list) {
        final String data = JsonUtils.toJson(list);
        FileUtils.writeText(data, onlineRadioFile);
    }

    public static void requestRadioSongs(final int channelId, final RequestCallback<OnlineMediaItemsResult> callback) {
        // 0、本地电台及 -2 不请求网络
        if (channelId == 0 || channelId == PRIVATE_LOCAL_CHANNEL_ID || channelId == -2) {
            // Returning early means the callback is never invoked, so callers see neither success
            // nor failure for these ids.
            return;
        }
        new HttpRequest<OnlineMediaItemsResult>(OnlineMediaItemsResult.class, "http://fm-api.example").addPath("radiosong").addArgument("userid", "111").addArgument("tagid", channelId).addArgument("num", "20").execute(callback);
    }
}
