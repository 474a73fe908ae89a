/*
 * Loads shareholder data for a stock from "/front/inform/getStockHolders.do" and forwards the
 * parsed EquityShareholdersModel, or the failure message, to one listener. The query map is kept
 * across calls, so setCode must run before getEquityShareholders, and later calls reuse the last
 * code. Results are dropped when no listener is set.
 */
package com.galviro.note.activity.market.equityshareholders;

import android.content.Context;

import com.galviro.note.entity.EquityShareholdersModel;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class EquityShareholdersSource {
	
	public interface onDataListener {
		public void success(EquityShareholdersModel data);
		public void fail(String message);
	}
	
	onDataListener mOnDataListener;
	
	private Context mContext;

	private Map<String, String> params = new HashMap<>();

	public EquityShareholdersSource(Context context) {
		mContext = context;
	}
	
	public void setCode(String code) {
		if (params == null) {
			params = new HashMap<>();
		}
		// Putting the same key again replaces the previous code.
		params.put("code", code);
	}
	
	public void setOnDataListener(onDataListener onDataListener) {
		mOnDataListener = onDataListener;
	}
	
	public void getEquityShareholders() {
		RequestManager.getInstance().get(mContext, params, "/front/inform/getStockHolders.do", new HttpCallback<EquityShareholdersModel>(EquityShareholdersModel.class) {
			@Override
			public void onFailure(int status, int errCode, String message, String data) {
				super.onFailure(status, errCode, message, data);
				if (mOnDataListener != null) {
					mOnDataListener.fail(message);
				}
			}
			
			@Override
			public void onSuccess(EquityShareholdersModel result) {
				super.onSuccess(result);
				if (mOnDataListener != null) {
					mOnDataListener.success(result);
				}
			}
		});
	}
}
