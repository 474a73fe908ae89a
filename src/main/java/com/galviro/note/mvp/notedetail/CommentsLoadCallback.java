/*
 * Applies the result of a comment-page request to the view. Page 1 replaces the shown list, and
 * later pages are appended. On failure the page counter is rolled back.
 */
package com.galviro.note.mvp.notedetail;

import com.galviro.note.account2.NoteApi;
import com.galviro.note.entity.NoteCommentInfo;

import java.util.List;

class CommentsLoadCallback implements NoteApi.CommentsListener {

	final NoteDetailPresenterImpl presenter;

	CommentsLoadCallback(NoteDetailPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onCommentsSuccess(String msg, List<NoteCommentInfo> list, int total) {
		presenter.view.showComments(list, presenter.commentPage == 1);//刷新第一页时，移除该页原有的评论
		presenter.view.showCommentsCount(total);
		presenter.view.checkCanLoadMore(list.size());
	}

	@Override
	public void onCommentsError(String msg) {
		// Undoes the increment from nextCommentPage so that a retry asks for the same page again;
		// page 1 is never lowered to 0.
		if (presenter.commentPage > 1) {
			presenter.commentPage--;
		}
        presenter.view.onLoadCommentfailed();
		presenter.view.showToast(msg);
	}
	
}
