/*
 * Stand-in for the vendor SDK's JSON helper (outside code that can't be had): hands on to Gson.
 */
package com.lansabex.android.sdk.lib.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** Null when the text is null or not JSON of that type. */
    public static <T> T fromJson(String json, Class<T> type) {
        return fromJson(json, (Type) type);
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            LogUtils.error("JsonUtils", "bad json", e);
            return null;
        }
    }
}
