/*
 * Handles the reply to the refresh request made by loadDetail: it re-renders the note or toasts
 * the message, then tells the view the refresh has finished.
 */
package com.galviro.note.mvp.notedetail;

import com.galviro.note.account2.NoteApi;
import com.galviro.note.entity.NoteDetailInfo;

class DetailRefreshCallback implements NoteApi.NoteDetailListener {

	final NoteDetailPresenterImpl presenter;

	DetailRefreshCallback(NoteDetailPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onDetailSuccess(String msg, NoteDetailInfo noteDetail) {
		// With no context attached it returns before onCompleteRefresh, so the view's refresh
		// state is left as it was.
		if (presenter.context == null) {
			return;
		}
		if (noteDetail == null) {// 显示最近msg(即告诉用户请求结果)
			presenter.view.showToast(msg);
		} else {
			presenter.showNoteDetail(noteDetail);
		}
		if (presenter.payRequired)
		{
		}
		presenter.view.onCompleteRefresh();// 刷新正常结束

	}

	@Override
	public void onDetailError(String msg) {
		presenter.view.onCompleteRefresh();

	}
}
