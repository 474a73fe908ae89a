package com.galviro.note.fragment.market;

import java.util.List;

import com.galviro.note.entity.Market;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class IndustryStockCallback extends HttpCallback {

	final MarketPresenter presenter;

	IndustryStockCallback(MarketPresenter presenter, Class class1) {
		super(class1);
		this.presenter = presenter;
	}

	@Override
	public void onSuccess(Object object) {
		deliverIndustryStock((JSONObject) object);
	}

	public void deliverIndustryStock(JSONObject object) {
		super.onSuccess(object);
		// A null response sends no event at all. Success sends event 2 with the Gson-mapped
		// industry list and the parsed stock list. Failure sends event 2 with two nulls.
		if (presenter.listener != null && object != null) {
			JSONArray an = object.optJSONArray("industry");
			JSONArray as = object.optJSONArray("stock");
			// The industry array is mapped by Gson, while the stock array goes through
			// parseMarketList.
			List list = (List) JsonUtil.getGson()
					.fromJson(an.toString(),
							new IndustryListType(this)
									.getType());
			List<Market> list1 = presenter.parseMarketList(as);
			presenter.listener.onEvent(2, list, list1);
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
