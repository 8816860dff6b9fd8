package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.RadioCategory;
import com.lansabex.android.sdk.lib.request.b_2;

/**
 * Adds no members of its own; only binds the type argument to RadioCategory.
 */
public class RadioCategoryListResult extends b_2<RadioCategory> {
}
