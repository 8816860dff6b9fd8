/*
 * Subtype of b_2 with its type argument fixed to String, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.sdk.lib.request.b_2;

public class AssociateWordsResult extends b_2<String>{}
