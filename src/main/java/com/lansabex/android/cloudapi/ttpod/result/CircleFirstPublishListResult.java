/*
 * Subtype of b_2 with its type argument fixed to MusicCircleFirstPublish, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.MusicCircleFirstPublish;
import com.lansabex.android.sdk.lib.request.b_2;

public class CircleFirstPublishListResult extends b_2<MusicCircleFirstPublish> {}
