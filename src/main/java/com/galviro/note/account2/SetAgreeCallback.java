/*
 * Reports the result of an agree request on a comment to a ResultListener: getMessage() on success
 * and the failure message otherwise.
 */
package com.galviro.note.account2;

import com.galviro.note.account2.NoteApi.ResultListener;
import com.galviro.note.http.HttpCallback;

final class SetAgreeCallback extends HttpCallback {

	final ResultListener listener;

	SetAgreeCallback(Class clazz, ResultListener listener) {
		super(clazz);
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(Object object) {
		// Casting to String matches the String.class that NoteApi.setCommentAgree constructs this
		// with; other payload types throw ClassCastException.
		handleSuccess((String) object);
	}
	
	public void handleSuccess(String result) {
		super.onSuccess(result);
		listener.success(getMessage());
	}

	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		listener.fail(message);
	}

}
