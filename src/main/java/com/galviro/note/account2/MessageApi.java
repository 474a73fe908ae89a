/*
 * Issues paged message-related GET requests through the RequestManager singleton, each paired with
 * a handler that reports to a MessageResultListener. The reply and message-center handlers get
 * String.class and parse the raw JSON themselves. The comment-reply handler is given the
 * MessageCommentRepaly entity class instead.
 */
package com.galviro.note.account2;

import com.galviro.note.entity.MessageCommentRepaly;
import com.galviro.note.http.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class MessageApi {

	public interface MessageResultListener {

		void onSuccess(String msg, Object result);

		void onFailure(String msg);

	}

	public static void fetchMyReplies(Object tag, int pagerNo, MessageResultListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		// Integers become strings by concatenation, and fetchMyReplies always asks for pages of
		// 10.
		params.put("page_no", pagerNo + "");
		params.put("page_size", "" + 10);
		String url = "/api/user/stockdiscuss/myReplay.do";
		RequestManager.getInstance().get(tag, params, url, new MyReplyResponseHandler(String.class, listener));
	}

	public static void fetchCommentReplies(Object tag, int pagerNo, int pageSize, MessageResultListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page_no", pagerNo + "");
		params.put("page_size", "" + pageSize);
		String url = "/api/user/commentReplay.do";
		RequestManager.getInstance().get(tag, params, url, new CommentReplyResponseHandler(MessageCommentRepaly.class, listener));
	}
	
	public static void fetchMsgCenter(Object tag, int pageNo, int pageSize,int type, MessageResultListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page_no", pageNo + "");
		// Page size has a floor of 10: asking for 5 sends "10", while 20 is sent as "20".
		params.put("page_size", (pageSize < 10 ? 10 : pageSize) + "");
		params.put("type", type + "");
		String url = "/api/user/queryMsgCenter.do";
		RequestManager.getInstance().get(tag, params, url, new MsgCenterResponseHandler(String.class, listener));
	}

}
