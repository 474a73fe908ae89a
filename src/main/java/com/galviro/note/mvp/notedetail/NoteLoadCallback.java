/*
 * Handles the reply to the first detail load from start. It renders the note or toasts the
 * message, then hides the embedded loading view. On error it leaves the failure message to that
 * loading view.
 */
package com.galviro.note.mvp.notedetail;

import com.galviro.note.account2.NoteApi;
import com.galviro.note.entity.NoteDetailInfo;

class NoteLoadCallback implements NoteApi.NoteDetailListener {

	final NoteDetailPresenterImpl presenter;

	NoteLoadCallback(NoteDetailPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onDetailSuccess(String msg, NoteDetailInfo noteDetail) {

		// With no context attached it returns before hiding the dialog.
		if (presenter.context == null) {
			return;
		}
		if (noteDetail == null) {// 显示最近msg(即告诉用户请求结果)
			presenter.view.showToast(msg);
		} else {
			presenter.showNoteDetail(noteDetail);
		}
		presenter.dialog.hide();
	}

	@Override
	public void onDetailError(String msg) {// 请求失败时交给对话框显示

		presenter.dialog.showFailed(msg);
	}
}
