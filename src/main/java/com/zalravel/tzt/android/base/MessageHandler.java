package com.zalravel.tzt.android.base;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Routes messages by what: 0 refreshes the title, 1 shows a message dialog and 2 or 5 a confirm
 * dialog. 3 shows a toast and 4 reports an error. Any other value goes to onResultReceived.
 */
class MessageHandler 
	extends Handler {
	final BaseActivity activity;

	MessageHandler(BaseActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void handleMessage(Message message) {
		int i = message.what;
		switch (i) {
		case 0:
			this.activity.updateTitleText();
			break;
		case 1:
			// messageData is read when the message is handled, not when it is sent. A newer post
			// overwrites what an earlier one will show.
			this.activity.showMessageDialog(this.activity.messageData.code,
					this.activity.messageData.mode, this.activity.messageData.title,
					this.activity.messageData.text);
			break;
		case 2:
		case 5:
			this.activity.showConfirmDialog(this.activity.messageData.code,
					this.activity.messageData.mode, this.activity.messageData.title,
					this.activity.messageData.text);
			break;
		case 3:
			Toast.makeText(
					this.activity,
					this.activity.messageData.text,
					this.activity.messageData.mode == 0 ? Toast.LENGTH_SHORT
							: Toast.LENGTH_LONG).show();
			break;
		case 4:
			this.activity.onErrorReceived(this.activity.messageData.code,
					this.activity.messageData.mode, this.activity.messageData.title,
					this.activity.messageData.text);
			break;
		default:
			this.activity.onResultReceived(i, this.activity.messageData);
			break;
		}
	}
}
