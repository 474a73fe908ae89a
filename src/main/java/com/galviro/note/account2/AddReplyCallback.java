/*
 * On a successful reply post, builds a ReplyItem from the values the request was sent with and
 * hands it to the DiscussListener, so the caller gets a reply object without parsing a response
 * body. Failure passes on only the server message.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.account.UserManager;
import com.galviro.note.account2.StockDiscussApi.DiscussListener;
import com.galviro.note.entity.ReplyItem;
import com.galviro.note.http.HttpCallback;

final class AddReplyCallback extends HttpCallback {
	final String stockDiscussId;
	final String content;
	final Context context;
	final DiscussListener listener;
	
	AddReplyCallback(String id, String content, Context context, DiscussListener listener) {
		stockDiscussId = id;
		this.content = content;
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	public void onSuccess() {
		super.onSuccess();
		// The time is the device clock at the moment of success, and the author name is read from
		// UserManager's "user_name" value.
		ReplyItem reply = new ReplyItem();
		reply.setCreate_time(System.currentTimeMillis());
		// Integer.parseInt throws NumberFormatException when the discussion id is not a decimal
		// integer, e.g. "12a".
		reply.setStock_discuss_id(Integer.parseInt(stockDiscussId));
		reply.setContents(content);
		reply.setUsername(UserManager.getInstance().getValue(context,
				"user_name"));
		listener.success(getMessage(), reply);
	}
	
	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		listener.fail(message);
	}

}
