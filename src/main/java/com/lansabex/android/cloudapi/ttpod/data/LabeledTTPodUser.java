/*
 * User record that adds a string label from the "label" key to the inherited TTPodUser fields; it
 * is null when absent.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * 绑定ttpod用户属性
 */
public class LabeledTTPodUser extends TTPodUser {
    private static final String KEY_LABEL = "label";
    //用户标签
    @SerializedName(KEY_LABEL)
    private String mLabel;

    public String getLabel() {
        return mLabel;
    }
}
