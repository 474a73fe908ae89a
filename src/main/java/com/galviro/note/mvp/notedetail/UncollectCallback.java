/*
 * Handles the reply to uncollectNote: hides the pop-up view, then marks the cached note as not
 * collected and shows that state, or toasts the error and restores the collected state.
 */
package com.galviro.note.mvp.notedetail;

import com.galviro.note.account2.NoteApi;
import com.galviro.note.util.LoadingView;

class UncollectCallback implements NoteApi.ResultListener {

	final NoteDetailPresenterImpl presenter;
	final LoadingView dialog;

	UncollectCallback(NoteDetailPresenterImpl presenter, LoadingView dialog) {
		this.presenter = presenter;
		this.dialog = dialog;
	}

	@Override
	public void success(String msg) {
		dialog.hide();
		// A null or empty server message is replaced by a default text before the toast.
		if (msg == null || msg.isEmpty()) {
			msg = "取消收藏成功";
		}
		presenter.noteDetail.setMycollected("0");
		presenter.view.showToast(msg);
		presenter.view.unCollected();
	}

	@Override
	public void fail(String msg) {
		dialog.hide();
		presenter.view.showToast(msg);
		presenter.view.hasCollected();
	}
}
