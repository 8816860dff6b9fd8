package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.AlbumItem;
import com.lansabex.android.sdk.lib.request.e;

/**
 * Adds no members of its own; only binds the type argument to AlbumItem.
 */
public class AlbumItemsResult extends e<AlbumItem> {
}
