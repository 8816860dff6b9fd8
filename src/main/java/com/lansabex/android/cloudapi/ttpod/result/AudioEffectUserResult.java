/*
 * Subtype of c with its type argument fixed to AudioEffectUser, adding no members.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.AudioEffectUser;
import com.lansabex.android.sdk.lib.request.c;

public class AudioEffectUserResult extends c<AudioEffectUser> 
{
}
