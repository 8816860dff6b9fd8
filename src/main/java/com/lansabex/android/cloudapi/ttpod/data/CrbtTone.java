/*
 * Gson-mapped ringtone description with an id, name, singer, price, validity and stream URL, each
 * kept as the string the JSON gives.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * 铃声相关信息
 */
public class CrbtTone {

    /**
     * JSON key names; validity maps to "crbt_validity" and the stream URL to "streamUrl", while
     * the other keys use plain names.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_SINGER = "singer";
    private static final String KEY_PRICE = "price";
    private static final String KEY_VALIDITY = "crbt_validity";
    private static final String KEY_STREAM_UFL = "streamUrl";

    /**
     * No field has an initializer, so any key absent from the JSON leaves its field null.
     */
    @SerializedName(KEY_ID)
    private String mId;

    @SerializedName(KEY_NAME)
    private String mName;

    @SerializedName(KEY_SINGER)
    private String mSinger;

    /**
     * The price stays a String, so a caller has to parse it before doing arithmetic with it.
     */
    @SerializedName(KEY_PRICE)
    private String mPrice;

    @SerializedName(KEY_VALIDITY)
    private String mValidity;

    @SerializedName(KEY_STREAM_UFL)
    private String mStreamUrl;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getSinger() {
        return mSinger;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getValidity() {
        return mValidity;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    /**
     * The only setter, so the stream URL can be replaced after parsing while every other field
     * keeps its parsed value.
     */
    public void setStreamUrl(String url) {
        mStreamUrl = url;
    }
}
