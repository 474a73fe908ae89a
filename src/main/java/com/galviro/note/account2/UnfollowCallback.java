/*
 * Forwards the outcome of an unfollow request to a ResultListener, with getMessage() on success
 * and the server message on failure.
 */
package com.galviro.note.account2;

import com.galviro.note.account2.NoteApi.ResultListener;
import com.galviro.note.http.HttpCallback;

final class UnfollowCallback extends HttpCallback {

	final ResultListener listener;
	UnfollowCallback(Class clazz, ResultListener listener) {
		super(clazz);
		this.listener = listener;
	}
	@Override
	public void onSuccess(Object object) {
		// NoteApi.unfollowBigName constructs this with String.class, which is what the String cast
		// here depends on; other payload types throw ClassCastException.
		handleSuccess((String) object);
	}
	
	public void handleSuccess(String result) {
		super.onSuccess(result);
		listener.success(getMessage());
	}
	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		listener.fail( message );
	}

}
