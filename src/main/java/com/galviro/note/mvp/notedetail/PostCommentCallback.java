/*
 * Handles the reply to postComment: hides the pop-up view, then either shows a fixed success
 * string and schedules a comment reload, or toasts the server message.
 */
package com.galviro.note.mvp.notedetail;

import com.galviro.note.R;
import com.galviro.note.account2.NoteApi;
import com.galviro.note.util.LoadingView;

class PostCommentCallback implements NoteApi.ResultListener {
	final NoteDetailPresenterImpl presenter;
	final LoadingView dialog;

	PostCommentCallback(NoteDetailPresenterImpl presenter, LoadingView dialog) {
		this.presenter = presenter;
		this.dialog = dialog;
	}

	@Override
	public void success(String msg) {// 评论发表成功
		dialog.hide();
		presenter.view.showToast(presenter.context
				.getString(R.string.post_comment_succes));
		// The reload runs 200 ms later and fetches the current comment page.
		presenter.loadCommentsLater();
	}

	@Override
	public void fail(String msg) {
		dialog.hide();
		presenter.view.showToast(msg);
	}

}
