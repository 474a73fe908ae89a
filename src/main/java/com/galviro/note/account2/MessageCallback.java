package com.galviro.note.account2;

import android.os.Handler;
import android.os.Message;

import com.galviro.note.http.HttpCallback;

/**
 * Turns the request outcome into one Handler message. arg1 is 3 on success and 2 on failure, with
 * the error text in obj.
 */
final class MessageCallback extends HttpCallback {

	final Message m;
	final Handler h;
	MessageCallback(Message m, Handler h) {
		this.m = m;
		this.h = h;
	}
	
	@Override
	public void onSuccess() {
		super.onSuccess();
		m.arg1 = 3;
		h.sendMessage(m);
	}
	
	@Override
	public void onFailure(int code, int errorCode, String message, String rsp) {
		super.onFailure(code, errorCode, message, rsp);
		m.arg1 = 2;
		m.obj = message;
		h.sendMessage(m);
	}

}
