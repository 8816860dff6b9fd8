/*
 * Runs one resource search: a subclass supplies the search address and factories for lists and
 * items, and search fetches the address, checks the HTTP status and the answer's code, then reads
 * each entry of data into a list and each entry of its items into an item, both through
 * JsonRecord. Any failure after the response arrives is logged and becomes null, and the response
 * is released on every path. getDownloadUrl uses the item's own URL unless a subclass overrides
 * it.
 */
package com.lansabex.ttpod.hd.support.resource;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansabex.android.sdk.lib.http.HttpRequest;
import com.lansabex.android.sdk.lib.util.LogUtils;
import com.lansabex.ttpod.hd.media.storage.data.Media;
import com.lansabex.ttpod.hd.support.remote.ResourceItem;
import com.lansabex.ttpod.hd.support.remote.ResultList;
import com.lansabex.ttpod.library.cache.record.CacheRecord;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

/**
 * 资源（歌词、歌手图片）搜索：asks the resource server for a media's result lists, each with
 * its items, and gives the address an item is downloaded from.
 */
public abstract class ResourceSource {

    /** The search address for the media. */
    protected abstract String searchUrl(Media media);

    protected abstract ResultList createResultList();

    protected abstract ResourceItem createItem();

    /**
     * Null when the server can't be reached or answers with an error; the lists in the server's
     * order otherwise.
     */
    public final ArrayList<ResultList> search(Media media) {
        HttpRequest.Response response = HttpRequest.doGet(searchUrl(media), null, null);
        // Null here means no response came back at all.
        if (response == null) {
            return null;
        }
        try {
            if (response.getResponseCode() != 200) {
                return null;
            }
            JsonObject answer = JsonParser.parseReader(new InputStreamReader(response.getInputStream(), "UTF-8"))
                    .getAsJsonObject();
            // A missing "code" field throws here and, like malformed JSON or missing "data" or
            // "items" arrays, ends in the catch below.
            if (answer.get("code").getAsInt() != 1) {
                return null;
            }
            ArrayList<ResultList> lists = new ArrayList<ResultList>();
            for (JsonElement element : answer.getAsJsonArray("data")) {
                JsonObject list = element.getAsJsonObject();
                ResultList resultList = createResultList();
                // The list reads its own fields before its items are added.
                resultList.parseFrom(new JsonRecord(list));
                for (JsonElement item : list.getAsJsonArray("items")) {
                    ResourceItem resourceItem = createItem();
                    resourceItem.parseFrom(new JsonRecord(item.getAsJsonObject()));
                    resultList.add(resourceItem);
                }
                lists.add(resultList);
            }
            return lists;
        } catch (Exception e) {
            LogUtils.warn("ResourceSource", "bad search answer: " + e);
            return null;
        } finally {
            // Runs on every return after a response arrived, including the early non-200 one.
            response.release();
        }
    }

    public String getDownloadUrl(ResultList resultList, ResourceItem item) {
        return item.getUrl();
    }

    /**
     * One JSON object of the answer, read by field name.
     */
    private static final class JsonRecord implements CacheRecord {
        private final JsonObject object;

        JsonRecord(JsonObject object) {
            this.object = object;
        }

        @Override
        public String getString(String key) {
            JsonElement value = object.get(key);
            // Missing keys, JSON null, arrays and objects all read as null; numbers and booleans
            // come back as their text.
            return value == null || value.isJsonNull() || !value.isJsonPrimitive() ? null : value.getAsString();
        }

        @Override
        public int getInt(String key) {
            // Goes through the text form and narrows to int by cast, so a long beyond int range
            // wraps.
            return (int) Values.toLong(getString(key));
        }

        @Override
        public long getLong(String key) {
            return Values.toLong(getString(key));
        }
    }
}
