/*
 * Dispatches messages for a BaseActivity on the thread whose Looper was current when the handler
 * was built. Codes 0 to 5 map to title updates, dialogs, toasts and error callbacks. Every other
 * code goes to onResultReceived. Each case reads its data from the activity's shared resultData.
 */
package com.zalravel.tzt.android.base;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageHandler 
	extends Handler {
	final BaseActivity activity;

	MessageHandler(BaseActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void handleMessage(Message message) {
		int what = message.what;
		switch (what) {
		case 0:
			this.activity.updateTitleText();
			break;
		case 1:
			// resultData is read when the message is handled, not when it is sent. A newer post
			// overwrites what an earlier one will show.
			this.activity.showMessageDialog(this.activity.resultData.type,
					this.activity.resultData.code, this.activity.resultData.title,
					this.activity.resultData.message);
			break;
		case 2:
		case 5:
			this.activity.showConfirmDialog(this.activity.resultData.type,
					this.activity.resultData.code, this.activity.resultData.title,
					this.activity.resultData.message);
			break;
		case 3:
			// The toast is short only when resultData.code is 0; any other code shows it long.
			Toast.makeText(
					this.activity,
					this.activity.resultData.message,
					this.activity.resultData.code == 0 ? Toast.LENGTH_SHORT
							: Toast.LENGTH_LONG).show();
			break;
		case 4:
			this.activity.onErrorReceived(this.activity.resultData.type,
					this.activity.resultData.code, this.activity.resultData.title,
					this.activity.resultData.message);
			break;
		// Unknown codes are passed on unchanged, together with the current resultData.
		default:
			this.activity.onResultReceived(what, this.activity.resultData);
			break;
		}
	}
}
