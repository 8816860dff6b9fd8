/*
 * Subtype of c with its type argument fixed to CommentId, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.CommentId;
import com.lansabex.android.sdk.lib.request.c;

public class CommentResult extends c<CommentId> {}
