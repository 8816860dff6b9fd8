/*
 * Gson fills two fields from the response: the "data" object as a DataTopList and the "extra"
 * object as d. The plain getters return these fields unchanged, and the derived getters fall back
 * when a field was never parsed.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.lansabex.android.cloudapi.ttpod.data.DataTopList;
import com.lansabex.android.cloudapi.ttpod.data.MarketApp;
import com.lansabex.android.sdk.lib.request.BaseResult;
import com.lansabex.android.sdk.lib.request.d;

import java.util.ArrayList;

public class AppFirstPageResult extends BaseResult {
	@com.google.gson.annotations.SerializedName("data")
	private DataTopList mDataTopList;
	@com.google.gson.annotations.SerializedName("extra")
	private d mExtra;
	
	public d getExtra(){
		return mExtra;
	}
	
	public DataTopList getDataTopList(){
		return mDataTopList;
	}
	
	/**
	 * Yields 0 when no "extra" object was parsed; otherwise whatever mExtra.b() returns.
	 */
	public int getAllPages(){
		return (null != mExtra) ? mExtra.b() : 0;
	}
	
	/**
	 * Returns null, not an empty list, when "data" was absent, and getBottomApps does the same, so
	 * callers must check before iterating.
	 */
	public ArrayList<MarketApp> getTopApps(){		
		return (null != mDataTopList) ? mDataTopList.getTopApps() : null ;
	}
	
	public ArrayList<MarketApp> getBottomApps(){
		return (null != mDataTopList) ? mDataTopList.getListApps() : null;
	}
}
