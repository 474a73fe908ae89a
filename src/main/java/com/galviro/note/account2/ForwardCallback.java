/*
 * Runs the base callback handling, then passes the same success or failure, with every failure
 * argument unchanged, to a wrapped HttpCallback; a null wrapped callback is skipped.
 */
package com.galviro.note.account2;

import com.galviro.note.http.HttpCallback;

final class ForwardCallback extends HttpCallback {
	final HttpCallback callback;
	
	ForwardCallback(HttpCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSuccess() {
		super.onSuccess();
		if (callback != null) {
			callback.onSuccess();
		}
	}
	
	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		if (callback != null) {
			callback.onFailure(status, errCode, message, data);
		}
	}

}
