/*
 * Subtype of c with its type argument fixed to Long, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.sdk.lib.request.c;

public class BackgroundCheckResult extends c<Long> {
}
