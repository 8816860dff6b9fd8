/*
 * Subtype of e with its type argument fixed to LabeledTTPodUser, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.LabeledTTPodUser;
import com.lansabex.android.sdk.lib.request.e;

public class LabeledTTPodUserListResult extends e<LabeledTTPodUser> {
}
