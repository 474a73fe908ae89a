/*
 * Hands the result of a like request to a DiscussListener, with getMessage() and a null result
 * object on success and the server message on failure.
 */
package com.galviro.note.account2;

import com.galviro.note.account2.StockDiscussApi.DiscussListener;
import com.galviro.note.http.HttpCallback;

final class LikeCallback extends HttpCallback {
	final DiscussListener listener;
	
	LikeCallback(Class clazz, DiscussListener listener) {
		super(clazz);
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(Object object) {
		// The String cast depends on the String.class passed in by
		// StockDiscussApi.likeStockDiscuss; any other payload type throws ClassCastException.
		handleSuccess((String) object);
	}
	
	public void handleSuccess(String result) {
		super.onSuccess(result);
		listener.success(getMessage(), null);
	}
	
	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		listener.fail(message);
	}

}
