/*
 * Feedback sub-topic with a string id and a name, both null when their JSON keys are absent;
 * FeedbackTopic extends it.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * 帮助与反馈（子主题）
 */
public class FeedbackSubTopic {

    @SerializedName("topic_id")
    private String mTopicId;

    @SerializedName("name")
    private String mName;

    public String getTopicId() {
        return mTopicId;
    }

    public String getName() {
        return mName;
    }
}
