/*
 * Subtype of b_2 with its type argument fixed to FindSongHandpickData, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.FindSongHandpickData;
import com.lansabex.android.sdk.lib.request.b_2;

public class FindSongHandpickResult extends b_2<FindSongHandpickData> {
}
