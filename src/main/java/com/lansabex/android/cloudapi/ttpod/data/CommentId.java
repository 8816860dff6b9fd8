/*
 * Holds only the comment id read from the "comment_id" key; it is read-only and stays 0 when
 * absent.
 */
package com.lansabex.android.cloudapi.ttpod.data;

import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * 评论id
 */
public class CommentId {
    @SerializedName("comment_id")
    private long mCommentId;

    public long getCommentId() {
        return mCommentId;
    }
}
