/*
 * Converts a note-list response body, a JSON array, into a List of NoteInfo and passes it to a
 * wrapped HttpCallback, while server failures pass through unchanged. When built for list type 1,
 * the array text is also written to the "note_list_key" cache file before conversion. A parse
 * error becomes a failure made of RESP_STATUS_FAILED, RESP_CODE_ILLEGAL, the request_wrap_error
 * string and the raw body.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.google.gson.Gson;
import com.galviro.note.R;
import com.galviro.note.entity.NoteInfo;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.CacheUtils;
import com.galviro.note.util.JsonUtil;

import java.util.List;

import org.json.JSONArray;

final class NoteListCallback extends HttpCallback {
	private final HttpCallback callback;
	private final int listType;
	private final Context context;
	
	NoteListCallback(Class clazz, 
			int list_type, Context context, HttpCallback callback) {
		super(clazz);
		this.callback = callback;
		listType = list_type;
		this.context = context;

	}
	
	@Override
	public void onSuccess(Object object) {
		parseNoteListResponse((String) object);
	}

	public void parseNoteListResponse(String result) {
		super.onSuccess(result);
		// A null body reaches neither onSuccess nor onFailure of the wrapped callback; one that is
		// not a JSON array of notes reaches onFailure.
		if (result != null) {
			try {
				// Parsing and re-serialising gives the single string that is both cached and
				// converted by Gson.
				JSONArray jArray = new JSONArray(result);
				String jstring = jArray.toString();
				// The cache write comes before the Gson step, so a body that is a valid JSON array
				// but fails conversion is still cached and then reported as a failure.
				if (listType == 1) {
					CacheUtils.writeFile(context, "note_list_key",
							jstring);
				}
				Gson gson = JsonUtil.getGson();
				List<NoteInfo> list = gson.fromJson(jstring,
						new NoteListTypeToken(this).getType());
				
				if ( callback!=null ) {
					callback.onSuccess(list);
				}
			} catch (Exception e) {
				// 数据解析出错
				if ( callback!=null ) {
					callback.onFailure(RESP_STATUS_FAILED, RESP_CODE_ILLEGAL,
							context.getString(R.string.request_wrap_error), result);
				}
			}
		}
	}
	
	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		if ( callback!=null ) {
			callback.onFailure(status, errCode, message, data);
		}
	}
}
