/*
 * Subtype of b_2 with its type argument fixed to FeedbackTopicContent, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.FeedbackTopicContent;
import com.lansabex.android.sdk.lib.request.b_2;

public class FeedbackTopicContentResult extends b_2<FeedbackTopicContent> {
}
