/*
 * Tells a ResultListener whether the satisfaction request worked. Success always sends an empty
 * string rather than a server message, and failure sends the server message.
 */
package com.galviro.note.account2;

import com.galviro.note.account2.NoteApi.ResultListener;
import com.galviro.note.http.HttpCallback;

final class SatisfyCallback extends HttpCallback {

	final ResultListener listener;
	SatisfyCallback(ResultListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onSuccess() {
		super.onSuccess();
		listener.success("");
	}
	
	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		listener.fail( message );
	}

}
