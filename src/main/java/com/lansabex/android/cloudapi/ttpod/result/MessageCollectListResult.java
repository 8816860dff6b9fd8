/*
 * Subtype of b_2 with its type argument fixed to MessageCollectItem, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.MessageCollectItem;
import com.lansabex.android.sdk.lib.request.b_2;

public class MessageCollectListResult extends b_2<MessageCollectItem>{}
