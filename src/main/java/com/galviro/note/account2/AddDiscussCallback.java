/*
 * Relays the outcome of a discussion-post request to a DiscussListener. Success passes
 * getMessage() with a null result object, and failure passes only the server message.
 */
package com.galviro.note.account2;

import com.galviro.note.account2.StockDiscussApi.DiscussListener;
import com.galviro.note.http.HttpCallback;

final class AddDiscussCallback extends HttpCallback {
	final DiscussListener listener;
	
	AddDiscussCallback(DiscussListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onSuccess() {
		super.onSuccess();
		listener.success(getMessage(), null);
	}
	
	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		listener.fail(message);
	}

}
