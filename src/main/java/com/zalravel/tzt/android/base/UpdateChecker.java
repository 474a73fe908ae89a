/*
 * Asks the server whether a newer app version exists and shows the result. checkUpdate sends a
 * type 2 request carrying the session's upVersion over the jh link, but only when junHengEnabled
 * is set and a link exists. UpdateCallback then fills the public update fields from the answer.
 */
package com.zalravel.tzt.android.base;

import TelneTia.Request;

import android.app.AlertDialog;

import com.zalravel.tzt.android.widget.TztDialog;

public class UpdateChecker {
	BaseActivity activity;
	public String updateSign = "";
	public String updateMessage = "";
	public String updateUrl;
	public boolean forceUpdate = false;

	public UpdateChecker(BaseActivity activity) {
		this.activity = activity;
	}

	public void checkUpdate() {
		if (activity.appSession.junHengEnabled) {
			if (activity.appSession.getJhLink() != null) {
				Request request = new Request(activity.appSession.getJhLink(), 2,
						new UpdateCallback(this));
				request.SetString("Version", activity.appSession.upVersion);
				activity.fillRequestHeaders(request);
				request.SendReq();
			}
		}
	}

	// 显示消息框
	public void showDialog(final int iconId, final int mode,
			final String caption0, final String msg) {
		// A null or empty message shows nothing, and an empty caption gets the default title. Both
		// dialog kinds are non-cancelable: with AppSession.enabled it is a TztDialog whose buttons
		// do nothing; otherwise the AlertDialog buttons open updateUrl or cancel.
		if (msg != null && msg.length() != 0) {
			String caption;

			if (caption0 == null || caption0.length() == 0) {
				caption = "温馨提示";
			} else {
				caption = caption0;
			}

			if (AppSession.enabled) {
				TztDialog dialog = new TztDialog(activity, 0, caption, msg, 0,
						new UpdateConfirmListener(this),
						new UpdateDismissListener(this));
				if (dialog.getDialog() != null)
					dialog.getDialog().setCancelable(false);
			} else {
				new AlertDialog.Builder(activity).setTitle(caption)
						.setCancelable(false).setMessage(msg)
						.setPositiveButton("确定", new UpdateOpenClickListener(this))
						.setNegativeButton("取消", new UpdateCancelClickListener(this))
						.show();
			}
		}
	}
}
