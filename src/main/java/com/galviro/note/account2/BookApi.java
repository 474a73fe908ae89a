/*
 * Builds book-related server requests. Each request method copies its arguments into a string map,
 * picks a relative endpoint path and passes both to the RequestManager singleton. A handler object
 * that wraps the caller's callback goes along with them, so results come back through that
 * callback rather than as a return value. Every request except saveComment is a GET. The first
 * argument is a Context or a plain tag object, matching the RequestManager overload each call
 * uses.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.entity.BookCommentWrapper;
import com.galviro.note.entity.RetailCampsCourseModel;
import com.galviro.note.entity.RetailCampsDetailsModel;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BookApi {

	/**
	 * get book comment
	 * @param context
	 * @param bookid
	 * @param type
	 * @param pageNo
	 * @param pageSize
	 * @param result
	 */
	public static void getBookComments(Context context,String bookid,String type,String pageNo, String pageSize, BookResultCallback result) {
		// Paging values go out as the caller's strings, unchanged, under page_no and page_size;
		// nothing here checks their range or format.
		Map<String, String> params = new HashMap<String, String>();
		params.put("bookid", bookid);
		params.put("page_no", pageNo);
		params.put("page_size", pageSize);
		params.put("type", type);
		String url = "/api/book/commentList.do";
		// CommentCallback gets BookCommentWrapper.class together with the caller's callback, and
		// that callback is what finally receives the outcome.
		RequestManager.getInstance().get(context, params, url, new CommentCallback(BookCommentWrapper.class,result));
	}
	
	/**
	 * like comment
	 * @param context
	 * @param commentId
	 * @param result
	 */
	public static void likeComment(Context context, String commentId, BookResultCallback result){
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", commentId);
		String url = "/api/book/agree.do";
		// Only the comment id is sent, and SimpleResultCallback is given no result class, only the
		// caller's callback.
		RequestManager.getInstance().get(context, params, url, new SimpleResultCallback(result));
	}
	
	/**
	 * save book comment
	 * @param context
	 * @param bookid
	 * @param level
	 * @param parentId
	 * @param content
	 * @param result
	 */
	public static void saveComment(Context context, String bookid, String level, String parentId, String content,
			BookResultCallback result) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bookid", bookid);
		// A null level or parentId leaves that key out of the request entirely, while content is
		// always put, even when null.
		if (level != null)
			params.put("level", level);
		if (parentId != null)
			params.put("parentId", parentId);
		params.put("content", content);
		String url = "/api/book/saveComment.do";
		// This is the only POST in the class, with String.class as the expected result type.
		RequestManager.getInstance().post(context, params, url, new MessageResultCallback(String.class,result));
	}
	
	/**
	 * get BookChapter List
	 * @param TAG
	 * @param bookid
	 * @param result
	 */
	public static void getChapterList(Object TAG,String bookid,HttpCallback<RetailCampsCourseModel> result) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("bookid", bookid);
		String url = "/api/book/chapterList.do";
		RequestManager.getInstance().get(TAG, params, url, new CourseListCallback(RetailCampsCourseModel.class,result));
	}
	
	/**
	 * get chapter detail content
	 * @param tag
	 * @param chapterId
	 * @param result
	 */
	public static void getChapterContent(Object tag,String chapterId,HttpCallback<Object> result) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("chapterId", chapterId);
		String url = "/api/book/contentDetail.do";
		// The chapter content is requested as a String, and BookPayCallback wraps the caller's
		// Object callback.
		RequestManager.getInstance().get(tag, params, url, new BookPayCallback(String.class,result));
	}
	
	/**
	 * get book detail
	 * @param context
	 * @param bookId
	 * @param result
	 */
	public static void getBookDetail(Context context,String bookId,HttpCallback<RetailCampsDetailsModel> result){
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("bookid", bookId);
		String url = "/api/book/detail.do";
		// BookDetailResponseHandler casts the parsed result to RetailCampsDetailsModel before
		// forwarding it.
		RequestManager.getInstance().get(context, params, url, new BookDetailResponseHandler(RetailCampsDetailsModel.class,result));
	}
	
	/**
	 * wrapper the result
	 *
	 */
	public interface BookResultCallback{
		/**
		 * The single reporting method for getBookComments, likeComment and saveComment, each of
		 * which wraps it in its own handler.
		 */
		public void result(boolean success,Object data,String msg);
	}
	
	/**
	 * Wraps non-empty text in a right-floated 12px red div, so "3 new" comes back inside that div.
	 * Null or "" yields "" rather than an empty div, so callers can append the result without
	 * checking.
	 */
	public static String wrapWithRedStyle(String text) {
        if (text != null && !"".equals(text)) {
            return "<div style=\"float:right;font-size:12px;color:#e93030\">" + text + "</div>";
        } 
        return "";
    }
	
}
