/*
 * Converts a recommended-content body with Recommend.toReContentChildInfoList, caches the raw body
 * under "note_topic_key" and passes the list to the wrapped callback. Any exception in that
 * sequence, including one from the cache write or from the wrapped onSuccess, leads to a failure
 * with status 0, code 0, request_server_error text and null data.
 */
package com.galviro.note.account2;

import com.galviro.note.R;
import com.galviro.note.entity.ReContentChildInfo;
import com.galviro.note.entity.Recommend;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.CacheUtils;

import java.util.List;

final class RecommendCallback extends HttpCallback {
	final HttpCallback callback;
	final Object owner;
	
	RecommendCallback(Class clazz,
			Object owner,
			HttpCallback callback) {
		super(clazz);
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(Object object) {
		handleSuccess((String) object);
	}
	
	public void handleSuccess(String result) {
		super.onSuccess(result);
		List<Recommend<ReContentChildInfo>> data = null;
		try {
			data = Recommend.toReContentChildInfoList(result);
			// Caching follows conversion, so a body that fails to convert is never cached. The
			// context from ofContext(owner) supplies both the cache location and the error string.
			CacheUtils.writeFile(ofContext(owner), "note_topic_key", result);
			if ( callback!=null ) {
				callback.onSuccess(data);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if ( callback!=null ) {
				callback.onFailure(0, 0, ofContext(owner)
						.getString(R.string.request_server_error), null);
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
