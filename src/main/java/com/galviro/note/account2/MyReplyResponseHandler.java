/*
 * Parses a my-replies response, a JSON array string, into PushNotificationMsg objects. It passes
 * the list and the inherited getMessage() value to the listener. On failure, only the message text
 * goes on, after the base handling.
 */
package com.galviro.note.account2;

import com.galviro.note.account2.MessageApi.MessageResultListener;
import com.galviro.note.entity.PushNotificationMsg;
import com.galviro.note.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class MyReplyResponseHandler extends HttpCallback {
	
	final MessageResultListener listener;
	
	MyReplyResponseHandler(Class clz, MessageResultListener listener){
		super(clz);
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object result) {
		String jsonStr = (String) result;
		parseReplies(jsonStr);
	}

	public void parseReplies(String jsonStr) {
		// The base onSuccess receives the raw string before it is parsed.
		super.onSuccess(jsonStr);
		try {
			JSONArray jsonArr = new JSONArray(jsonStr);
			List<PushNotificationMsg> list = new ArrayList<PushNotificationMsg>();
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject json = jsonArr.getJSONObject(i);
				PushNotificationMsg model = new PushNotificationMsg();
				model.content = json.optString("content");
				// Absent fields become the opt defaults: empty strings, and 0 for the time, id and
				// stock_discuss_id.
				model.time = json.optLong("create_time");
				model.id = json.optInt("id");
				model.action = json.optString("action");
				model.stock_discuss_id = json.optInt("stock_discuss_id");
				list.add(model);
			}
			if (listener != null) {
				listener.onSuccess(getMessage(), list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		listener.onFailure(message);
	}
	
}
