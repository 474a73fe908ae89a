/*
 * Sends stock-discussion requests through RequestManager: a POST to add a discussion, a POST to
 * add a reply and a GET to like one. Each wraps the caller's DiscussListener in its own callback,
 * which reports success with a message and an optional result object, or failure with a message.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.http.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class StockDiscussApi {
	/**
	 * result is null for adding and liking, and for a reply it is a ReplyItem built on the client
	 * from the request values.
	 */
	public interface DiscussListener {
		public void success(String message, Object result);

		public void fail(String message);
	}

	public static void placeholderRequest(Context context, int listType
				, String userId, DiscussListener listener) {
	}

	public static void addStockDiscuss(Context context, String stockCode,
			String stockName, String content, DiscussListener listener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("stockCode", stockCode);
		map.put("stockName", stockName);
		map.put("content", content);
		RequestManager.getInstance().post(context, map,
				"/api/user/stockdiscuss/add.do", new AddDiscussCallback(listener));
	}

	/**
	 * The discussion id is sent as a string but must also parse as an int, because
	 * AddReplyCallback converts it when the request succeeds.
	 */
	public static void addDiscussReply(Context context, String stockDiscussId,
			String content, DiscussListener listener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("stock_discuss_id", stockDiscussId);
		map.put("content", content);
		RequestManager.getInstance().post(context, map,
				"/api/user/stockdiscuss/reply/add.do",
				new AddReplyCallback(stockDiscussId, content, context, listener));
	}

	/**
	 * LikeCallback passes getMessage() with a null result object to the listener.
	 */
	public static void likeStockDiscuss(Context context, String stockDiscussId,
			DiscussListener listener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("stock_discuss_id", stockDiscussId);
		RequestManager.getInstance().get(context, map,
				"/api/user/stockdiscuss/like.do",
				new LikeCallback(String.class, listener));
	}
}
