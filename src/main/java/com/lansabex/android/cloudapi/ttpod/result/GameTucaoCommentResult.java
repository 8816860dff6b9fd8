/*
 * Gson maps the response's "data" array into a list of GameTucaoComment and its "extra" object
 * into GameTucaoCommentExtra. Both getters return these fields as they are, so either is null when
 * its key was missing.
 */
package com.lansabex.android.cloudapi.ttpod.result;

import com.google.gson.annotations.SerializedName;
import com.lansabex.android.cloudapi.ttpod.data.GameTucaoComment;
import com.lansabex.android.cloudapi.ttpod.data.GameTucaoCommentExtra;
import com.lansabex.android.sdk.lib.request.BaseResult;

import java.util.ArrayList;

public class GameTucaoCommentResult extends BaseResult {

	@SerializedName("data")
	private ArrayList<GameTucaoComment> mDataList;

	@SerializedName("extra")
	private GameTucaoCommentExtra mExtra;
	
	public GameTucaoCommentExtra getExtra(){
		return mExtra;
	}
	
	public ArrayList<GameTucaoComment> getDataList(){
		return mDataList;
	}
}
