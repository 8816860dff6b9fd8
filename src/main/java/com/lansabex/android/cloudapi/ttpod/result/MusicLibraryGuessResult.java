/*
 * Subtype of b_2 with its type argument fixed to MusicLibraryGuessData, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.MusicLibraryGuessData;
import com.lansabex.android.sdk.lib.request.b_2;

public class MusicLibraryGuessResult extends b_2<MusicLibraryGuessData>
{
}
