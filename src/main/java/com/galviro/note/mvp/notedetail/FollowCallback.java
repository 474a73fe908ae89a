/*
 * Handles the reply to the follow request from followAuthor. On success it marks the cached note
 * as followed and switches the view to the followed state. On failure it toasts the error and
 * shows the not-followed state. The pop-up loading view is hidden last in both cases.
 */
package com.galviro.note.mvp.notedetail;

import com.galviro.note.account2.NoteApi;
import com.galviro.note.util.LoadingView;

class FollowCallback implements NoteApi.ResultListener {
	
	final NoteDetailPresenterImpl presenter;
	final LoadingView dialog;
	
	FollowCallback(NoteDetailPresenterImpl presenter, LoadingView dialog) {
		this.presenter = presenter;
		this.dialog = dialog;
	}

	@Override
	public void success(String msg) {
		if (msg == null || msg.isEmpty()) {
			msg = "关注成功";
		}
		presenter.noteDetail.setMynoticed("1");
		presenter.view.showAttentionToast(msg);
		presenter.view.hasAttention();
		dialog.hide();
	}

	@Override
	public void fail(String msg) {
		presenter.view.showToast(msg);
		presenter.view.unAttention();
		dialog.hide();
	}
}
