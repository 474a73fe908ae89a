/*
 * Passes a trade request's raw String body, together with getMessage(), to a TradeCallback on
 * success, and the server message on failure.
 */
package com.galviro.note.account2;

import com.galviro.note.account2.TradeRequests.TradeCallback;
import com.galviro.note.http.HttpCallback;

final class StockResultCallback extends HttpCallback {
	final TradeCallback listener;
	
	StockResultCallback(Class clazz, TradeCallback listener) {
		super(clazz);
		this.listener = listener;
	}
	@Override
	public void onSuccess(Object object) {
		// The payload is cast to String, so this callback must be built with String.class; another
		// type throws ClassCastException.
		handleSuccess((String) object);
	}
	
	public void handleSuccess( String result ) {
		super.onSuccess(result);
		listener.success(getMessage(), result);
	}
	
	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		listener.fail(message);
	}

}
