/*
 * Builds parameter maps and issues GET or POST calls through the RequestManager singleton for note
 * lists, details, payment, comments, agreement and satisfaction marks, following users, collecting
 * notes, recommended content, self-stock messages and note submission. Most methods wrap the
 * caller's listener in a package callback that parses or relays the response, while others pass
 * the caller's HttpCallback straight through. Optional values are left out of the map when null,
 * empty or blank rather than sent empty. The three listener interfaces are how callers of the
 * wrapped requests receive results.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.account.SelfStockDao;
import com.galviro.note.account.UserManager;
import com.galviro.note.entity.NoteCommentInfo;
import com.galviro.note.entity.NoteDetailInfo;
import com.galviro.note.entity.NoteInfo;
import com.galviro.note.entity.NoteListItem;
import com.galviro.note.entity.PublicNoticeDataModel;
import com.galviro.note.entity.ReContentChildInfo;
import com.galviro.note.entity.Recommend;
import com.galviro.note.entity.SelfStock;
import com.galviro.note.http.ApiEndpoints;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteApi implements ApiEndpoints {
	/**
	 * Shared by the follow, collect, agree, satisfy and comment-saving requests. success receives
	 * the server message, or "" for satisfy and comment saving.
	 */
	public interface ResultListener {
		public void success(String message);

		public void fail(String message);
	}

	/**
	 * totalCommentCount comes from the response's "total" field, 0 when absent, and can differ
	 * from the size of the comments page delivered.
	 */
	public interface CommentsListener {
		public void onCommentsSuccess(String message,
				List<NoteCommentInfo> comments, int totalCommentCount);

		public void onCommentsError(String message);
	}

	/**
	 * detailInfo is the response payload already cast to NoteDetailInfo by NoteDetailCallback.
	 */
	public interface NoteDetailListener {
		public void onDetailSuccess(String message, NoteDetailInfo detailInfo);

		public void onDetailError(String message);
	}

	/**
	 * page_no and list_type are converted to strings. note_type2 is sent only when non-null, while
	 * the other string values are put as given.
	 */
	public static void loadNoteList(Context context, int page_no,
			String page_size, String order_type, int list_type,
			String note_type, String note_type2, HttpCallback<NoteInfo> callback) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page_no", String.valueOf(page_no));
		map.put("page_size", page_size);
		map.put("order_type", order_type);
		map.put("list_type", String.valueOf(list_type));
		map.put("note_type", note_type);
		if (note_type2 != null) {
			map.put("note_type2", note_type2);
		}

		// list_type fills the callback's list-type slot, so the reply is handled under the
		// requested list type.
		NoteListCallback listCallback = new NoteListCallback(String.class, list_type,
				context, callback);
		RequestManager.getInstance().get(context, map,
				"/api/noteInterface/list.do", listCallback);
	}

	/***
	 * 获取笔记列表数据 ,只从网络获取
	 */
	public static void requestNoteList(Object transition_param,
			Map<String, String> map, int list_type,
			HttpCallback<NoteListItem> callback) {
		// The caller's map and callback are used as they are; no NoteListCallback is added here,
		// so this class does no list parsing or caching.
		RequestManager.getInstance().get(transition_param, map,
				"/api/noteInterface/list.do", callback);
	}
	
	/***
	 * 获取笔记列表数据 ,只从网络获取
	 */
	public static void requestNoteListByMap(Object transition_param,
			Map<String, String> map, 
			HttpCallback<NoteListItem> callback) {
		// Same endpoint and handling as requestNoteList, without the list type argument.
		RequestManager.getInstance().get(transition_param, map,
				"/api/noteInterface/list.do", callback);
	}
	/*** 笔记详情返回数据已封装 */
	public static void loadNoteDetail(Object context, String noteid,
			String total_fee, NoteDetailListener listener) {
		// total_fee is sent under "total_fee" only when it is non-null and non-empty, and the
		// listener receives the parsed NoteDetailInfo.
		Map<String, String> map = new HashMap<String, String>();
		map.put("noteid", noteid);
		if (total_fee != null && !total_fee.isEmpty()) {
			map.put("total_fee", total_fee);
		}
		RequestManager.getInstance().get(context, map,
				"/api/noteInterface/detail.do",
				new NoteDetailCallback(NoteDetailInfo.class, listener));
	}

	public static void payForNote(Context context, String noteid,
			String total_fee, HttpCallback callback) {
		// The fee goes under the key "totalFee" here, unlike the "total_fee" key in
		// loadNoteDetail, and is again sent only when non-empty.
		Map<String, String> map = new HashMap<String, String>();
		map.put("noteid", noteid);
		if (total_fee != null && !total_fee.isEmpty()) {
			map.put("totalFee", total_fee);
		}
		RequestManager.getInstance().get(context, map,
				"/api/business/note/pay.do", callback);
	}

	public static void loadNoteComments(Object context, String noteid,
			String page_no, String page_size, CommentsListener listener) {
		// Paging values are sent as the strings given; NoteCommentsCallback reads the "list" array
		// and "total" count from the reply.
		Map<String, String> map = new HashMap<String, String>();
		map.put("noteid", noteid);
		map.put("page_no", page_no);
		map.put("page_size", page_size);
		RequestManager.getInstance().get(context, map,
				"/api/noteInterface/queryComments.do",
				new NoteCommentsCallback(String.class, listener));
	}

	public static void setCommentAgree(Context context, String commentId,
			ResultListener listener) {
		// The comment id is sent under the lowercase key "commentid".
		Map<String, String> map = new HashMap<String, String>();
		map.put("commentid", commentId);
		RequestManager.getInstance().get(context, map,
				"/api/noteInterface/setAgree.do",
				new SetAgreeCallback(String.class, listener));
	}

	public static void setNoteSatisfied(Context context, String noteid,
			ResultListener listener) {
		// SatisfyCallback reports success with an empty message instead of the server's.
		Map<String, String> map = new HashMap<String, String>();
		map.put("noteid", noteid);
		RequestManager.getInstance().get(context, map,
				"/api/noteInterface/satisfy_set.do",
				new SatisfyCallback(listener));
	}

	public static void saveNoteComment(Context context, String noteid,
			String commentLevel, String parentCommentId, String commentContent,
			ResultListener listener) {
		// commentLev and parentCommentid are sent only when non-null, so a top-level comment can
		// pass null for both. The content is always put, and the request is a POST.
		Map<String, String> map = new HashMap<String, String>();
		map.put("noteid", noteid);
		if (commentLevel != null) {
			map.put("commentLev", commentLevel);
		}
		if (parentCommentId != null) {
			map.put("parentCommentid", parentCommentId);
		}
		map.put("commentContent", commentContent);
		RequestManager.getInstance().post(context, map,
				"/api/noteInterface/saveComment.do",
				new SaveCommentCallback(listener));
	}

	/*** 关注大佬 */
	public static void followBigName(Context context, String userid,
			ResultListener listener) {
		// GET to the follow endpoint; FollowCallback hands getMessage() to the listener.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		RequestManager.getInstance().get(context, map,
				"/api/bigname/notice.do",
				new FollowCallback(String.class, listener));
	}

	/*** 取消关注大佬 */
	public static void unfollowBigName(Context context, String userid,
			ResultListener listener) {
		// Mirrors followBigName on the cancel endpoint, using UnfollowCallback.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", userid);
		RequestManager.getInstance().get(context, map,
				"/api/bigname/cancel.do",
				new UnfollowCallback(String.class, listener));
	}

	/*** 收藏笔记 */
	public static void collectNote(Context context, String noteid,
			ResultListener listener) {
		// The note id is the only parameter; CollectCallback reports the outcome.
		Map<String, String> map = new HashMap<String, String>();
		map.put("noteid", noteid);
		RequestManager.getInstance().get(context, map,
				"/api/noteInterface/collect.do",
				new CollectCallback(String.class, listener));
	}

	/*** 取消收藏 */
	public static void cancelCollectNote(Context context, String noteid,
			ResultListener listener) {
		// Mirrors collectNote on the cancel_collect endpoint, using CancelCollectCallback.
		Map<String, String> map = new HashMap<String, String>();
		map.put("noteid", noteid);
		RequestManager.getInstance().get(context, map,
				"/api/noteInterface/cancel_collect.do",
				new CancelCollectCallback(String.class, listener));
	}

	/*** 获取推荐内容 */
	public static void loadRecommendContent(Object transition_param, 
			HttpCallback<Recommend<ReContentChildInfo>> callback) {
		// type and positionid are fixed values. RecommendCallback converts the reply, caches it
		// under "note_topic_key" and then calls the caller's callback.
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "2");
		map.put("positionid", "200102");
		RequestManager.getInstance().get(transition_param, map,
				"/api/index/reccontent.do",
				new RecommendCallback(String.class, transition_param, callback));
	}
	
	/*** 获取自选股消息 */
	public static void loadSelfStockContent(Object transition_param, 
			String type, HttpCallback<PublicNoticeDataModel> callback) {
		// The context comes from callback.ofContext(transition_param), so callback must be
		// non-null before any request is built.
		Context ctx = callback.ofContext(transition_param);
		Map<String, String> map = new HashMap<String, String>();
		// Logged-in users send only type. Guests also send their locally stored self-stock codes,
		// and a null or empty local list sends no stockcodes key.
		if (!UserManager.getInstance().isLogin(ctx)) {
			// 添加自选股信息
			SelfStockDao stockDao = new SelfStockDao(ctx);
			List<SelfStock> selfStocks = stockDao.listStocksAscending(0L);
			StringBuilder sbStock = new StringBuilder();
			if (selfStocks != null && !selfStocks.isEmpty()) {
				for (SelfStock stock : selfStocks) {
					sbStock.append(stock.getStock_code()).append(",");
				}
				String stockCodes = sbStock.toString();
				// Drops the trailing comma: codes A and B build "A,B," and become "A,B".
				stockCodes = stockCodes.substring(0, stockCodes.length() - 1);
				map.put("stockcodes", stockCodes);
			}
		}
		map.put("type", type);
		RequestManager.getInstance().get(transition_param, map,
				"/api/index/getContentByselfStock.do", callback);
	}

	/*** 提交笔记 */
	public static void submitNote(Object transition_param, String note_type,
			String note_title, String note_summry, String note_content,
			String note_price, String free_note_content, String pay_guide,
			String note_bigImgs, HttpCallback callback) {
		// note_type is always sent, and each other field is sent only when CommonUtil.isBlank
		// reports it non-blank. The request is a POST with the caller's callback.
		Map<String, String> map = new HashMap<String, String>();
		map.put("note_type", note_type);
		if (!CommonUtil.isBlank(note_title)) {
			map.put("note_title", note_title);
		}
		if (!CommonUtil.isBlank(note_summry)) {
			map.put("note_summry", note_summry);
		}
		if (!CommonUtil.isBlank(note_content)) {
			map.put("note_content", note_content);
		}
		if (!CommonUtil.isBlank(note_price)) {
			map.put("note_price", note_price);
		}
		if (!CommonUtil.isBlank(free_note_content)) {
			map.put("free_note_content", free_note_content);
		}
		if (!CommonUtil.isBlank(pay_guide)) {
			map.put("pay_guide", pay_guide);
		}
		if (!CommonUtil.isBlank(note_bigImgs)) {
			map.put("note_bigImgs", note_bigImgs);
		}

		RequestManager.getInstance().post(transition_param, map,
				"/api/noteInterface/note_submit.do", callback);
	}
}
