/*
 * Wraps four coupon list requests against two endpoints, enableList.do and disableList.do, each
 * split by a type parameter: "1" for cards and "2" for tickets. Card results go to an
 * onCardDataListener and ticket results to an onTicketDataListener, always the listener passed
 * into that call and never stored state. The active-card request decodes straight into
 * CouponCardInfo. The other three decode to a JSONObject and parse its "list" field themselves,
 * sending parse failures down the same error path as request failures.
 */
package com.galviro.note.activity.coupon;

import android.content.Context;

import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.JsonParser;
import com.galviro.note.http.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CouponDataSource {
	private Context mContext;

	CouponDataSource(Context mContext) {
		this.mContext = mContext;
	}

	public interface onCardDataListener {
		void success(List<CouponRecommendInfo> recommends, List<CouponInfo> cards);

		void cardError(String err);
	}

	public interface onTicketDataListener {
		void success(List<CouponInfo> tickets);

		void ticketError(String err);
	}

	// 优惠券正常卡
	public void requestCardList(final onCardDataListener listener) {
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("type", "1");
		// Both card requests send type=1, so only the endpoint separates active cards from
		// disabled ones.
		RequestManager.getInstance().get(mContext, requestParams, "/api/user/card/enableList.do",
				new HttpCallback<CouponCardInfo>(CouponCardInfo.class) {
					@Override
					public void onSuccess(CouponCardInfo info) {
						super.onSuccess(info);
						if (listener != null) {
							// When the server sends no recommendations, one entry is built from
							// the response's banner image with a fixed scheme link, so the
							// recommend list passed on here is never null.
							if (info.recommend == null) {
								info.recommend = new ArrayList<>();
								CouponRecommendInfo cInfo = new CouponRecommendInfo();
								cInfo.image = info.banner;
								cInfo.link = "jingu://couponbuy";
								info.recommend.add(cInfo);
							}
							listener.success(info.recommend, info.list);
						}
					}

					@Override
					public void onFailure(int status, int errCode, String message, String data) {
						// Only the message reaches the listener; status, code and raw data stop at
						// the base class.
						super.onFailure(status, errCode, message, data);
						if (listener != null) {
							listener.cardError(message);
						}
					}
				});
	}

	// 可用的优惠券
	public void requestTickets(final onTicketDataListener listener) {
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("type", "2");
		RequestManager.getInstance().get(mContext, requestParams, "/api/user/card/enableList.do",
				new HttpCallback<JSONObject>(JSONObject.class) {
					@Override
					public void onSuccess(JSONObject result) {
						super.onSuccess(result);
						try {
							// Any exception, from parsing or from the listener's own success, is
							// caught and sent to onFailure with a fixed parse-error message and a
							// status and code of 0.
							String ticketsStr = result.optString("list");
							List<CouponInfo> tickets = JsonParser.parseArray(ticketsStr, CouponInfo.class);
							if (listener != null) {
								listener.success(tickets);
							}
						} catch (Exception e) {
							onFailure(0, 0, "数据解析异常", result.toString());
						}
					}

					@Override
					public void onFailure(int status, int errCode, String message, String data) {
						super.onFailure(status, errCode, message, data);
						if (listener != null) {
							listener.ticketError(message);
						}
					}
				});
	}

	// 已过期的卡列表
	public void requestdisableCardList(final onCardDataListener listener) {
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("type", "1");
		RequestManager.getInstance().get(mContext, requestParams, "/api/user/card/disableList.do",
				new HttpCallback<JSONObject>(JSONObject.class) {
					@Override
					public void onSuccess(JSONObject result) {
						super.onSuccess(result);
						try {
							String cardsStr = result.optString("list");
							List<CouponInfo> cards = JsonParser.parseArray(cardsStr, CouponInfo.class);
							if (listener != null) {
								// Disabled cards carry no recommendations, so recommends is null
								// here and listeners must not dereference it.
								listener.success(null, cards);
							}
						} catch (Exception e) {
							onFailure(0, 0, "数据解析异常", result.toString());
						}
					}

					@Override
					public void onFailure(int status, int errCode, String message, String data) {
						super.onFailure(status, errCode, message, data);
						if (listener != null) {
							listener.cardError(message);
						}
					}
				});
	}

	// 已使用和已过期的优惠劵列表
	public void requestDisableTickets(final onTicketDataListener listener) {
		Map<String, String> requestParams = new HashMap<>();
		requestParams.put("type", "2");
		RequestManager.getInstance().get(mContext, requestParams, "/api/user/card/disableList.do",
				new HttpCallback<JSONObject>(JSONObject.class) {
					@Override
					public void onSuccess(JSONObject result) {
						super.onSuccess(result);
						try {
							String ticketsStr = result.optString("list");
							List<CouponInfo> tickets = JsonParser.parseArray(ticketsStr, CouponInfo.class);
							if (listener != null) {
								listener.success(tickets);
							}
						} catch (Exception e) {
							onFailure(0, 0, "数据解析异常", result.toString());
						}
					}

					@Override
					public void onFailure(int status, int errCode, String message, String data) {
						super.onFailure(status, errCode, message, data);
						if (listener != null) {
							listener.ticketError(message);
						}
					}
				});
	}
}
