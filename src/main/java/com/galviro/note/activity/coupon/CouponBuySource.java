/*
 * Fetches the recommended coupon-purchase banners and hands the result to one registered listener.
 * A CouponBuyViewModel registers itself through setOnDataResultBack and then calls
 * requestCouponBuyList. The RequestManager callback passes the parsed list to success, or the
 * server message to error. Only the last listener set receives results, and a response that
 * arrives while no listener is set is dropped.
 */
package com.galviro.note.activity.coupon;

import android.content.Context;

import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponBuySource {

	private Context mContext;
	OnDataResultBack mOnDataResultBack;

	public CouponBuySource(Context context) {
		mContext = context;
	}

	public void setOnDataResultBack(OnDataResultBack onDataResultBack) {
		this.mOnDataResultBack = onDataResultBack;
	}

	public interface OnDataResultBack {
		void success(List<CouponBuyRecommendModel> lists);

		void error(String msg);
	}

	public void requestCouponBuyList() {
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("type", String.valueOf(2));

		RequestManager.getInstance().get(mContext, requestParams, "/api/rechargev2/recommend.do",
				new HttpCallback<CouponBuyRecommendModel>(CouponBuyRecommendModel.class) {
					@Override
					public void onFailure(int status, int errCode, String message, String data) {
						// The base HttpCallback handling runs before the listener is told, in both
						// callbacks.
						super.onFailure(status, errCode, message, data);
						if (mOnDataResultBack != null) {
							mOnDataResultBack.error(message);
						}
					}

					@Override
					public void onSuccess(List<CouponBuyRecommendModel> modelList) {
						super.onSuccess(modelList);
						if (mOnDataResultBack != null) {
							mOnDataResultBack.success(modelList);
						}

					}
				});
	}

}
