/*
 * Subtype of b_2 over SearchedApp that also keeps the response's "extra" object.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.AppSearchExtra;
import com.lansabex.android.cloudapi.ttpod.data.SearchedApp;
import com.lansabex.android.sdk.lib.request.b_2;

public class AppSearchResult extends b_2<SearchedApp>{
	/**
	 * Gson fills this from the "extra" key, and it stays null if that key is missing.
	 */
	@com.google.gson.annotations.SerializedName("extra")	
	private AppSearchExtra mAppSearchExtra;

	/**
	 * @return the mAppSearchExtra
	 */
	public AppSearchExtra getAppSearchExtra() {
		return mAppSearchExtra;
	}
}
