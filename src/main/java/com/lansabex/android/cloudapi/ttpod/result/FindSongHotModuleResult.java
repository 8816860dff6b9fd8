/*
 * Subtype of b_2 with its type argument fixed to FindSongHotModule, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.FindSongHotModule;
import com.lansabex.android.sdk.lib.request.b_2;

public class FindSongHotModuleResult extends b_2<FindSongHotModule> {
}
