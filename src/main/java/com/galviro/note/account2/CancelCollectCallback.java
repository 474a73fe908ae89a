/*
 * Reports the result of a cancel-collect request to a ResultListener: success gives getMessage()
 * and failure gives the server message.
 */
package com.galviro.note.account2;

import com.galviro.note.account2.NoteApi.ResultListener;
import com.galviro.note.http.HttpCallback;

final class CancelCollectCallback extends HttpCallback {
	final ResultListener listener;

	CancelCollectCallback(Class clazz, ResultListener listener) {
		super(clazz);
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(Object object) {
		// The cast holds for the String.class construction used by NoteApi.cancelCollectNote; a
		// payload of another type throws ClassCastException here.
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
