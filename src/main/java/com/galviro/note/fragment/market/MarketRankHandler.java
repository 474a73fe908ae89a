/*
 * Receives the response to a MarketRankListFragment ranking request and lets the base callback
 * process it first. It then has the fragment parse the rows and show them, while failures only go
 * to the base callback.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.entity.Market;
import com.galviro.note.http.HttpCallback;

import java.util.List;

import org.json.JSONArray;

class MarketRankHandler extends HttpCallback{
	final MarketRankListFragment owner;
	
	MarketRankHandler(MarketRankListFragment owner,Class cls){
		super(cls);
		this.owner = owner;
	}
	
	 @Override
	public void onSuccess(Object result) {
		 handleRank((JSONArray)result);
	}
		
	public void handleRank(JSONArray jsonArray){
		super.onSuccess(jsonArray);
		List<Market> markets =owner.parseMarkets(jsonArray);
		owner.showMarkets(markets);
	}

	 @Override
	public void onFailure(int status, int errCode, String message,
			String data) {
		super.onFailure(status, errCode, message, data);
		
	}
}
