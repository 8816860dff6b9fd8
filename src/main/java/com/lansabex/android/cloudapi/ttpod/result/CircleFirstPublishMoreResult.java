/*
 * Subtype of c with its type argument fixed to MusicCircleFirstPublishMore, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.MusicCircleFirstPublishMore;
import com.lansabex.android.sdk.lib.request.c;

public class CircleFirstPublishMoreResult extends c<MusicCircleFirstPublishMore> {}
