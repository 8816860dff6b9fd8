package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.SingerData;
import com.lansabex.android.sdk.lib.request.e;

/**
 * Adds no members of its own; only binds the type argument to SingerData.
 */
public class SingerListResult extends e<SingerData> {
}
