/*
 * Splits the index-bottom response into two lists and reports both to the presenter's listener as
 * event code 2. The "industry" array is turned into a list by Gson using the type token from
 * IndustryListType. The "stock" array is parsed by the presenter. A failure reports code 2 with
 * two nulls, so the listener always gets one code-2 event per request while it is attached.
 */
package com.galviro.note.fragment.market;

import java.util.List;

import com.galviro.note.entity.Market;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class IndustryStockCallback extends HttpCallback {

	final MarketPresenter presenter;

	IndustryStockCallback(MarketPresenter presenter, Class clazz) {
		super(clazz);
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(Object result) {
		deliverIndustryStock((JSONObject) result);
	}

	public void deliverIndustryStock(JSONObject object) {
		super.onSuccess(object);
		if (presenter.listener != null && object != null) {
			// optJSONArray gives null when a key is missing or holds a non-array value.
			JSONArray industryArray = object.optJSONArray("industry");
			JSONArray stockArray = object.optJSONArray("stock");
			List industries = (List) JsonUtil.getGson()
					.fromJson(industryArray.toString(),
							new IndustryListType(this)
									.getType());
			// The stock rows reuse the presenter's grouping, where each group header entry is
			// followed by its rows.
			List<Market> stocks = presenter.parseMarketList(stockArray);
			// The industries come first and the stocks second; the listener reads them in that
			// order.
			presenter.listener.onEvent(2, industries, stocks);
		}
	}

	@Override
	public void onFailure(int status, int errCode, String message,
			String data) {
		super.onFailure(status, errCode, message, data);
		if (presenter.listener != null) {
			presenter.listener.onEvent(2, null, null);
		}
	}

}
