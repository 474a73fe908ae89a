/*
 * Relays comment-reply responses to a MessageResultListener. The list goes to onSuccess with an
 * empty message, and a failure passes only its message text on, each after the base HttpCallback
 * handling runs.
 */
package com.galviro.note.account2;

import com.galviro.note.account2.MessageApi.MessageResultListener;
import com.galviro.note.entity.MessageCommentRepaly;
import com.galviro.note.http.HttpCallback;

import java.util.List;

final class CommentReplyResponseHandler extends HttpCallback<MessageCommentRepaly> {

	final MessageResultListener listener;
	
	CommentReplyResponseHandler(Class clz, MessageResultListener listener){
		super(clz);
		this.listener = listener;
	}
	
	@Override
	public void onSuccess(List<MessageCommentRepaly> list) {
		super.onSuccess(list);
		listener.onSuccess("", list);
	}
	
	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		listener.onFailure(message);
	}
	
}
