/*
 * Gson-mapped user record that adds an integer from the "distance" key to the fields inherited
 * from TTPodUser; it reads 0 when that key is absent.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * 绑定ttpod用户属性
 */
public class AroundTTPodUser extends TTPodUser {
    private static final String KEY_DISTANCE = "distance";
    //距离
    @SerializedName(KEY_DISTANCE)
    private int mDistance;

    public int getDistance() {
        return mDistance;
    }

    public void setDistance(int distance) {
        mDistance = distance;
    }
}
