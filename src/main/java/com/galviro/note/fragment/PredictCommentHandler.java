/*
 * Receives one page of PredictComment entries for PredictCommentFragment. On success it ends the
 * refresh, clears the list for a refresh or a page-1 request, appends the page, dedupes, records
 * the page size and updates load-more, tips and the host adapter; on failure it only ends the
 * refresh and updates the load-more state.
 */
package com.galviro.note.fragment;

import com.galviro.note.entity.PredictComment;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class PredictCommentHandler extends HttpCallback<PredictComment> {
	final PredictCommentFragment fragment;
	final boolean refresh;
	final int requestPageNo;

	PredictCommentHandler(PredictCommentFragment fragment,
			Class<?> cls, boolean refresh) {
		super((Class) cls);
		this.fragment = fragment;
		this.refresh = refresh;
		// Captures the page number when the request is made, so a page-1 response still clears the
		// list even if pageNo has moved on.
		this.requestPageNo = fragment.pageNo;
	}

	@Override
	public void onSuccess(List<PredictComment> datas) {
		super.onSuccess(datas);
		fragment.finishRefresh();
		if (refresh) {
			fragment.comments.clear();
		}

		if (requestPageNo == 1) {
			fragment.comments.clear();
		}

		fragment.comments.addAll(datas);
		fragment.dedupeComments();
		// The size before deduplication drives load-more, so a full page keeps paging on even if
		// some of its entries were duplicates.
		fragment.lastPageCount = datas.size();
		fragment.updateLoadMoreState();
		fragment.notifyAdapter();
	}

	@Override
	public void onFailure(int status, int errCode, String message, String data) {
		super.onFailure(status, errCode, message, data);
		fragment.finishRefresh();
		// lastPageCount is left unchanged, so the load-more state and tips reflect the last
		// successful page.
		fragment.updateLoadMoreState();
	}
}
