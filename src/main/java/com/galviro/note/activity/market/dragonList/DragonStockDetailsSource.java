/*
 * Fetches one stock's trading details for one date from "/front/stock/MKTSales.do". It hands the
 * parsed DragonSalesDataModel, or the failure message, to a single registered listener. The owning
 * activity serves as the request context. The listener is set separately through
 * setDragonStockDetailResult; if none is set when the response arrives, the result is dropped.
 */
package com.galviro.note.activity.market.dragonList;

import com.galviro.note.entity.DragonSalesDataModel;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class DragonStockDetailsSource {
	
	/**
	 * Receives either the parsed model or the failure message produced by
	 * requestDragonStockDetail.
	 */
	public interface DragonStockDetailResult {
		public void success(DragonSalesDataModel model);
		public void error(String msg);
	}
	
	private DragonStockActivity mDragonStockActivity;
	DragonStockDetailResult mDragonStockDetailResult;
	
	public DragonStockDetailsSource(DragonStockActivity act) {
		mDragonStockActivity = act;
	}
	
	public void setDragonStockDetailResult(DragonStockDetailResult dragonStockDetailResult) {
		this.mDragonStockDetailResult = dragonStockDetailResult;
	}
	
	/**
	 * Both values go into the query map unchanged, under the keys date and code. Nothing is
	 * validated here.
	 */
	public void requestDragonStockDetail(String date, String code) {
		Map<String, String> params = new HashMap<>();
		params.put("date", date);
		params.put("code", code);
		RequestManager.getInstance().get(mDragonStockActivity, params, "/front/stock/MKTSales.do", new HttpCallback<DragonSalesDataModel>(DragonSalesDataModel.class) {
			@Override
			public void onFailure(int status, int errCode, String message, String data) {
				// The base callback runs before the listener on both paths. Only message reaches the
				// listener.
				super.onFailure(status, errCode, message, data);
				if (mDragonStockDetailResult != null) {
					mDragonStockDetailResult.error(message);
				}
			}

			@Override
			public void onSuccess(DragonSalesDataModel result) {
				super.onSuccess(result);
				if (mDragonStockDetailResult != null) {
					mDragonStockDetailResult.success(result);
				}
			}
			
		});
	}
}
