/*
 * Subtype of b_2 with its type argument fixed to CrbtTopic, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.CrbtTopic;
import com.lansabex.android.sdk.lib.request.b_2;

public class CrbtTopicResult extends b_2<CrbtTopic> {}
