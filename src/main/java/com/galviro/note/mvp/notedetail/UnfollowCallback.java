/*
 * Handles the unfollow reply. On success the cached note is marked "0" and the view switches to
 * not followed; on failure the followed state is shown again. No loading view is involved.
 */
package com.galviro.note.mvp.notedetail;

import com.galviro.note.account2.NoteApi;

class UnfollowCallback implements NoteApi.ResultListener {
	final NoteDetailPresenterImpl presenter;

	UnfollowCallback(NoteDetailPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void success(String msg) {
		if (msg == null || msg.isEmpty()) {
			msg = "取消关注成功";
		}
		presenter.noteDetail.setMynoticed("0");
		presenter.view.showToast(msg);
		presenter.view.unAttention();
	}

	@Override
	public void fail(String msg) {
		presenter.view.showToast(msg);
		presenter.view.hasAttention();
	}
}
