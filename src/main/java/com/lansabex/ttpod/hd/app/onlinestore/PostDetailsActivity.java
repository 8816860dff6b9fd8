/*
 * Screen for a post's details; it sets the poster layout and title, and PostDetailsFragment reads
 * the post id from this activity's intent under INTENT_EXTRA_POST_ID.
 */
package com.lansabex.ttpod.hd.app.onlinestore;

import android.os.Bundle;

import com.lansabex.ttpod.hd.R;
import com.lansabex.ttpod.hd.app.common.playing.PlayerActivity;

public class PostDetailsActivity extends PlayerActivity {
    public static final String INTENT_EXTRA_POST_ID = "extra_post_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        getActionBarController().setTitleResource(R.string.poster_details);
    }
}
