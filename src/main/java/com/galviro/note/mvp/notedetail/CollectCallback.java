/*
 * Handles the reply to a collect request from collectNote: hides the pop-up loading view, then
 * either marks the note as collected or toasts the error and shows the uncollected state.
 */
package com.galviro.note.mvp.notedetail;

import com.galviro.note.account2.NoteApi;
import com.galviro.note.util.LoadingView;

class CollectCallback implements NoteApi.ResultListener {

	final NoteDetailPresenterImpl presenter;
	final LoadingView dialog;

	CollectCallback(NoteDetailPresenterImpl presenter, LoadingView dialog) {
		this.presenter = presenter;
		this.dialog = dialog;
	}

	@Override
	public void success(String msg) {
		dialog.hide();
		if (msg == null || msg.isEmpty()) {
			msg = "收藏成功";
		}
		// Updates the cached detail so a later showNoteDetail re-render keeps the collected state.
		presenter.noteDetail.setMycollected("1");
		presenter.view.showCollectionToast(msg);
		presenter.view.hasCollected();
	}

	@Override
	public void fail(String msg) {
		dialog.hide();
		presenter.view.showToast(msg);
		presenter.view.unCollected();
	}
}
