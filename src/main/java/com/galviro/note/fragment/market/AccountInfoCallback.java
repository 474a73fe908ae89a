/*
 * Turns the simulated position response into screen data for SimulateAssetsFragment. The summary
 * figures go into a SimulateTradeAccountInfo, and each "list" entry is converted to a
 * StockHoldedModel. Both are handed to the fragment together, and the "activityInfo" object then
 * drives the banner. Missing numbers default to 0, and the two percentage strings have their own
 * defaults.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.entity.SimulateTradeAccountInfo;
import com.galviro.note.entity.StockHoldedModel;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the simulated position response and passes it to the fragment.
 */
class AccountInfoCallback extends HttpCallback {

	/**
	 * Receives the parsed results through updateAccountAndHoldings and then showActivityBanner.
	 */
	final SimulateAssetsFragment fragment;

	AccountInfoCallback(SimulateAssetsFragment fragment, Class clz) {
		super(clz);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object result) {
		// The fragment creates this callback with JSONObject.class, which matches this cast.
		JSONObject jo = (JSONObject) result;
		parseResponse(jo);
	}

	@Override
	public void onFailure(int status, int errCode, String message,
						  String data) {
		super.onFailure(status, errCode, message, data);
	}

	public void parseResponse(JSONObject response) {
		// The base-class success handling runs before any field is read.
		super.onSuccess(response);
		// Any exception below is swallowed and the rest of the parse is skipped, so whatever the
		// fragment already received stays as it is.
		try {
			double total_assets = response.optDouble("totalAssets", 0);
			double stock_value = response.optDouble("totalMarketValue", 0);
			double day_income = response.optDouble("totalDayIncome", 0);
			double total_income = response.optDouble("totalIncome", 0);
			String totalIncomeRateString = response.optString("totalIncomeRate",
					"0.0%");
			double availableAmount = response.optDouble("availableAmount", 0);
			String totalPosition = response.optString("totalPosition",
					String.valueOf("0.00%"));

			SimulateTradeAccountInfo info = new SimulateTradeAccountInfo();
			info.setTotal_assets(total_assets);
			info.setStock_value(stock_value);
			info.setDay_income(day_income);
			info.setTotal_income(total_income);
			info.setTotal_income_rate(totalIncomeRateString);
			info.setAvailable_amount(availableAmount);
			info.setTotalPosition(totalPosition);

			// optJSONArray returns null when "list" is missing; the account info is still passed on
			// with an empty holdings list.
			JSONArray stocksArray = response.optJSONArray("list");
			List<StockHoldedModel> stocks = new ArrayList<>();
			if (null != stocksArray) {
				int length = stocksArray.length();
				for (int i = 0; i < length; i++) {
					// Each entry is read as a string and converted by JsonUtil, so an element that
					// cannot be converted ends the whole loop through the catch.
					String str = stocksArray.getString(i);
					StockHoldedModel model = JsonUtil.getInstance().fromJson(
							str, StockHoldedModel.class);
					stocks.add(model);
				}
			}
			// The account and holdings are delivered before the banner is read, so a problem with
			// "activityInfo" no longer affects them.
			fragment.updateAccountAndHoldings(stocks, info);

			JSONObject activityInfo = response.optJSONObject("activityInfo");
			// An empty "image" value makes the fragment hide the banner.
			String imageUrl = activityInfo.optString("image");
			String action = activityInfo.optString("action");
			fragment.showActivityBanner(imageUrl, action);
		} catch (Exception ignore) {
		}
	}
}
