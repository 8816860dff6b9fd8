/*
 * Subtype of e with its type argument fixed to HotSongOnlineMediaItem, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.HotSongOnlineMediaItem;
import com.lansabex.android.sdk.lib.request.e;

public class HotSongOnlineMediaItemsResult extends e<HotSongOnlineMediaItem> {
}
