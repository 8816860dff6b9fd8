/*
 * Subtype of e with its type argument fixed to FindSongHotListData, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.FindSongHotListData;
import com.lansabex.android.sdk.lib.request.e;

public class FindSongHotListResult extends e<FindSongHotListData> {
}
