/*
 * Stand-in for the obfuscated JSON library's main class (Gson under another name, outside
 * code): a facade that hands on to the real Gson, naming each field as its @c annotation says.
 */
package com.a.a;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class f {
    private final Gson mGson = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            com.a.a.a.c name = field.getAnnotation(com.a.a.a.c.class);
            return name != null ? name.a() : FieldNamingPolicy.IDENTITY.translateName(field);
        }
    }).create();

    /** To JSON. */
    public String a(Object object) {
        return mGson.toJson(object);
    }

    /** From JSON to the given type. */
    public <T> T a(String json, Type type) {
        return mGson.fromJson(json, type);
    }

    public Gson getGson() {
        return mGson;
    }
}
