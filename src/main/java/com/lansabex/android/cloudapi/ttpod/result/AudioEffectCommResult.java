/*
 * Subtype of BaseResult that declares no fields or methods of its own.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.sdk.lib.request.BaseResult;

public class AudioEffectCommResult extends BaseResult {

}
