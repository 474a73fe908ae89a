/*
 * Handles the reply to likeNote. On success it selects the button, broadcasts the change, raises
 * the cached satisfied count, sets the flag and posts a re-render. On failure it shows the
 * unselected button.
 */
package com.galviro.note.mvp.notedetail;

import com.galviro.note.R;
import com.galviro.note.account2.NoteApi;
import com.galviro.note.util.LoadingView;

class ValuedCallback implements NoteApi.ResultListener {

	final NoteDetailPresenterImpl presenter;
	final LoadingView dialog;

	ValuedCallback(NoteDetailPresenterImpl presenter, LoadingView dialog) {
		this.presenter = presenter;
		this.dialog = dialog;
	}

	@Override
	public void success(String msg) {
		dialog.hide();
		presenter.view.showToast(presenter.context
				.getString(R.string.good_at_success));// 标记为好文章成功

		presenter.view.showValuedButton(true);
		presenter.view.sendValuedBroadCast(); // 发送
		// For example, a count of 12 becomes 13, and the next render passes 13 to
		// showTimeReadInfos.
		int num = presenter.noteDetail.getSatisfied_nums();// 满足数的修改
		presenter.noteDetail.setSatisfied_nums(num + 1);
		presenter.noteDetail.setMysatisfied("1");

		// The re-render is posted to the presenter's handler rather than run inline, so it happens
		// after this callback returns.
		presenter.handler.post(new ValuedRefreshTask(this));
	}

	@Override
	public void fail(String msg) {
		dialog.hide();
		presenter.view.showToast(msg);
		presenter.view.showValuedButton(false);
	}
}
