/*
 * Parses a comment-page response. The "list" array is converted by Gson into NoteCommentInfo
 * objects, and the "total" count, 0 when absent, is passed with getMessage() to the
 * CommentsListener. Server failures and any exception thrown while parsing both go to
 * onCommentsError.
 */
package com.galviro.note.account2;

import com.google.gson.Gson;
import com.galviro.note.account2.NoteApi.CommentsListener;
import com.galviro.note.entity.NoteCommentInfo;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.JsonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class NoteCommentsCallback extends HttpCallback {
	final CommentsListener listener;

	NoteCommentsCallback(Class clazz, CommentsListener listener) {
		super(clazz);
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object object) {
		// The cast relies on the String.class construction used by NoteApi.loadNoteComments.
		handleSuccess((String) object);
	}

	public void handleSuccess(String result) {
		super.onSuccess(result);
		// A null body calls neither listener method.
		if (result != null) {
			try {
				JSONObject json = new JSONObject(result);
				// A missing list yields null here, so the next line throws. The exception is
				// reported to the listener as an error.
				JSONArray jArray = json.optJSONArray("list");
				String jstring = jArray.toString();
				Gson gson = JsonUtil.getGson();
				List<NoteCommentInfo> list = gson.fromJson(jstring,
						new NoteCommentListToken(this).getType());
				listener.onCommentsSuccess(getMessage(), list,
						json.optInt("total", 0));
			} catch (Exception e) {
				e.printStackTrace();
				// The exception's own message, which may be null, becomes the error text the
				// listener sees.
				listener.onCommentsError(e.getMessage());
			}
		}
	}

	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		listener.onCommentsError(message);
	}

}
