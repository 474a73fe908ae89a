/*
 * Callback shared by both MarketHomeFragment ranking requests. After the base class handles the
 * result, it forwards the JSON array and the request tag to onRankResponse.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.http.HttpCallback;

import org.json.JSONArray;

class RankSuccessHandler extends HttpCallback{
	final MarketHomeFragment owner;
	
	RankSuccessHandler(MarketHomeFragment owner,Class cls){
		super(cls);
		this.owner = owner;
	}
	
	 @Override
	public void onSuccess(Object result) {
		 handleRank((JSONArray)result);
	}
	
	public void handleRank(JSONArray jsonArray){
		super.onSuccess(jsonArray);
		 owner.onRankResponse(jsonArray,getTag());
	}
}
