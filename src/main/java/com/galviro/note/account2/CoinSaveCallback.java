/*
 * Forwards a string response to an optional next callback, then stores it under the key coin
 * through UserManager. A blank response stores 0 instead. Failures are forwarded only, and nothing
 * is saved for them.
 */
package com.galviro.note.account2;

import com.galviro.note.account.UserManager;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.CommonUtil;

final class CoinSaveCallback extends HttpCallback {

	final HttpCallback nextCallback;
	final Object context;
	CoinSaveCallback(Class cls, HttpCallback nextCallback, Object context) {
		super(cls);
		this.nextCallback = nextCallback;
		this.context = context;
	}

	@Override
	public void onSuccess(Object result) {
		handleResponse((String) result);
	}

	public void handleResponse(String response) {
		// Calls the base onSuccess directly, because this class's onSuccess routes here.
		super.onSuccess(response);
		if (nextCallback != null) {
			nextCallback.onSuccess(response);
		}
		// Example: an empty response saves "0", so an earlier coin value is overwritten rather
		// than kept.
		if (!CommonUtil.isBlank(response)) {
			UserManager.getInstance().saveValue(
					this.ofContext(context), "coin", response);
		} else {
			UserManager.getInstance().saveValue(
					this.ofContext(context), "coin", "0");
		}
	}

	@Override
	public void onFailure(int code, int subcode, String message,
			String solution) {
		super.onFailure(code, subcode, message, solution);
		if (nextCallback != null) {
			nextCallback.onFailure(code, subcode, message, solution);
		}
	}
}
