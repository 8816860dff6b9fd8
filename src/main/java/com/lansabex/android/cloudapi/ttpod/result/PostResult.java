package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.Post;
import com.lansabex.android.sdk.lib.request.b_2;

/**
 * Adds no members of its own; only binds the type argument to Post.
 */
public class PostResult extends b_2<Post> {
}
