/*
 * Reports a request outcome through an Android Handler by sending the single Message it was given.
 * arg1 is set to 3 on success, or to 2 with the failure message placed in obj, and receivers tell
 * the cases apart by arg1.
 */
package com.galviro.note.account2;

import android.os.Handler;
import android.os.Message;

import com.galviro.note.http.HttpCallback;

final class MessageCallback extends HttpCallback {

	final Message msg;
	final Handler handler;
	MessageCallback(Message msg, Handler handler) {
		this.msg = msg;
		this.handler = handler;
	}
	
	@Override
	public void onSuccess() {
		super.onSuccess();
		msg.arg1 = 3;
		handler.sendMessage(msg);
	}
	
	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		msg.arg1 = 2;
		msg.obj = message;
		handler.sendMessage(msg);
	}

}
