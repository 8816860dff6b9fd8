/*
 * Subtype of e with its type argument fixed to GuideConfig, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.GuideConfig;
import com.lansabex.android.sdk.lib.request.e;

public class GuideResult extends e<GuideConfig>{}
