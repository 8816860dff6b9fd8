/*
 * Subtype of b_2 with its type argument fixed to OnlineMediaItemId, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.OnlineMediaItemId;
import com.lansabex.android.sdk.lib.request.b_2;

public class OnlineMediaItemIdListResult extends b_2<OnlineMediaItemId> {
}
