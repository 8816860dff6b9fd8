/*
 * Top-level feedback topic that inherits an id and a name and adds the sub-topics listed under
 * "sub_topic".
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * <p/>
 * 主题
 */
public class FeedbackTopic extends FeedbackSubTopic {
    @SerializedName("sub_topic")
    private ArrayList<FeedbackSubTopic> mSubTopicList;

    public ArrayList<FeedbackSubTopic> getSubTopicList() {
        return mSubTopicList;
    }

    /**
     * The list is null when "sub_topic" is absent, so callers check getSubTopicSize first and keep
     * position below it.
     */
    public FeedbackSubTopic getSubTopic(int position) {
        return mSubTopicList.get(position);
    }

    public int getSubTopicSize() {
        return null != mSubTopicList ? mSubTopicList.size() : 0;
    }
}
