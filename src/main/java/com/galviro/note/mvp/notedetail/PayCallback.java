/*
 * Handles the payment reply from payNote through the HttpCallback base. On success it stores the
 * returned body in the cached note, marks the note as readable, broadcasts the change and
 * re-renders. On failure it hides the pop-up view and either opens the recharge tips or toasts the
 * message.
 */
package com.galviro.note.mvp.notedetail;

import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.LoadingView;
import com.galviro.note.util.RechargeDialogs;

import org.json.JSONObject;

class PayCallback extends HttpCallback {

	final NoteDetailPresenterImpl presenter;
	final LoadingView dialog;

	PayCallback(NoteDetailPresenterImpl presenter, Class clazz,
			LoadingView dialog) {
		super(clazz);
		this.presenter = presenter;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(Object object) {
		// payNote builds this callback with JSONObject.class, so the object is cast to JSONObject
		// here.
		onPayResponse((JSONObject) object);
	}

	public void onPayResponse(JSONObject response) {
		super.onSuccess(response);

		dialog.hide();

		// 1.正文
		String content = response.optString("note_content");

		presenter.view.sendPaiedBroadCast(); // 发送 广播 刷新信息

		// 2.更新文章内容
		presenter.noteDetail.setNote_content(content);
		// Authority "1" makes showNoteContent show the full content; because content comes from
		// optString, a missing note_content field gives an empty body rather than null.
		presenter.noteDetail.setAuthority("1");

		presenter.showNoteDetail(presenter.noteDetail);
	}

	@Override
	public void onFailure(int statusCode, int operationCode, String message,
			String error) {
		super.onFailure(statusCode, operationCode, message, error);
		dialog.hide();
		// Operation code 501 opens the recharge tips instead of a toast.
		if (operationCode == 501) {
			RechargeDialogs.showRechargeTips(presenter.context);
		} else {
			presenter.view.showToast(message);
		}
	}
}
