/*
 * Subtype of b_2 with its type argument fixed to CirclePoster, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.CirclePoster;
import com.lansabex.android.sdk.lib.request.b_2;

public class CirclePosterListResult extends b_2<CirclePoster> {
}
