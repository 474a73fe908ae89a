/*
 * Turns a message-center response, a JSON array string, into a list of PushSignificantMsg objects.
 * It hands that list to the listener with the inherited getMessage() value. A failure passes only
 * the message text on.
 */
package com.galviro.note.account2;

import com.galviro.note.account2.MessageApi.MessageResultListener;
import com.galviro.note.entity.PushSignificantMsg;
import com.galviro.note.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class MsgCenterResponseHandler extends HttpCallback {

	final MessageResultListener listener;
	
	MsgCenterResponseHandler(Class clz, MessageResultListener listener){
		super(clz);
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(Object result) {
		String jsonStr = (String) result;
		parseMessages(jsonStr);
	}

	public void parseMessages(String jsonStr) {
		// The base handler sees the raw string before parsing starts.
		super.onSuccess(jsonStr);
		try {
			JSONArray jsonArr = new JSONArray(jsonStr);
			List<PushSignificantMsg> list = new ArrayList<PushSignificantMsg>();
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject json = jsonArr.getJSONObject(i);
				PushSignificantMsg pushMsg = new PushSignificantMsg();
				// Missing keys fall back to the opt defaults: empty strings, 0 for the time, and
				// -2 for answer_flag, which is also used when that value is not a number.
				pushMsg.content = json.optString("content");
				pushMsg.time = json.optLong("creat_time");
				pushMsg.action = json.optString("action");
				pushMsg.title = json.optString("title");
				pushMsg.answer_flag = json.optInt("answer_flag", -2);
				list.add(pushMsg);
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
