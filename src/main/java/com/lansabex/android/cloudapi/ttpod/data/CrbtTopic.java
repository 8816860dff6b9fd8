/*
 * Gson-mapped ringtone topic with a numeric id, a name, a description and an icon URL, all
 * read-only.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * 彩铃主体
 */
public class CrbtTopic {

    /**
     * Public key names that other code can use to refer to the same JSON fields.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_DESC = "description";
    public static final String KEY_ICON_UFL = "icon_url";

    /**
     * The id is a primitive long and reads 0 when "id" is absent, while the string fields read
     * null.
     */
    @SerializedName(KEY_ID)
    private long mId;

    @SerializedName(KEY_NAME)
    private String mName;

    @SerializedName(KEY_DESC)
    private String mDescription;

    @SerializedName(KEY_ICON_UFL)
    private String mIconUrl;

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getIconUrl() {
        return mIconUrl;
    }
}
