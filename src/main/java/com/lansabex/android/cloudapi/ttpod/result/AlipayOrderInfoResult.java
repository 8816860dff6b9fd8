/*
 * Subtype of c with its type argument fixed to AlipayOrderInfo, adding nothing.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.AlipayOrderInfo;
import com.lansabex.android.sdk.lib.request.c;

public class AlipayOrderInfoResult extends c<AlipayOrderInfo> {}
