/*
 * Handles answers to the activity's card-status request. It logs each field name, copies three
 * display strings into the activity and posts InfoUpdater to show them, then acts on the answer's
 * state according to the mode given at construction, which queryCardStatus passes as its query
 * level. Request errors and a negative ErrorNo both report the message with result code 0 and go
 * no further.
 */
package com.zalravel.videochat.android.app;

import TelneTia.CallBackInterface;
import TelneTia.HS2013;
import TelneTia.NameValue;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

class StateCallback implements CallBackInterface {
	final TztAnyChatVideoActivity activity;
	private final int mode;

	StateCallback(TztAnyChatVideoActivity activity, int mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void OnError(Object sender,
			HS2013 request, String error) {
		activity.postErrorResult(error,
				0);
	}

	@Override
	public void OnAns(Object sender,
			HS2013 request, HS2013 answer) {
		Map<String, NameValue> map = answer.mHS2013;
		Iterator<Entry<String,NameValue>> iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String,NameValue> entry = iter.next();
			NameValue item=entry.getValue();
			Log.e("DealData", String.valueOf(item.Name));
		}
		// These are written before the ErrorNo check, so even an error answer refreshes the
		// displayed strings.
		activity.jzrNo = answer.GetString("JZRNOINFO");
		activity.occCertNo = answer.GetString("OCCCERTNOINFO");
		activity.showInfo = answer.GetString("SHOWINFO");
		activity.runOnUiThread(new InfoUpdater(this));

		if (answer.GetInt("ErrorNo") < 0) {
			activity.postErrorResult(answer
					.GetString("ErrorMessage"),
					0);
			return;
		}

		int state = answer.GetInt("state");
		// In mode 0, state 3 ends the activity through finishFailed, and every other state posts
		// result code 1 with an empty message.
		if (mode == 0) {
			if (state == 3) {
				activity.finishFailed();
			} else
				activity.postErrorResult("", 1);
		} else if (mode == 1) {
			// In mode 1, state 2 does nothing, so polling simply continues. States 4 and 5 both
			// report the answer's reason; 4 then returns to wait mode and 5 ends the video through
			// OnVideoCheckLeave, passing videoStatus in the user id position.
			if (state == 2) {
			} else if (state == 3) {
				activity.finishFailed();
			} else if (state == 4) {
				activity
						.postErrorResult(
								answer.GetString("reason"),
								0);
				activity.setWaitMode(true);
			} else if (state == 5) {
				activity
						.postErrorResult(
								answer.GetString("reason"),
								0);
				activity.OnVideoCheckLeave(activity.videoStatus);
			}
		} else if (mode == 2) {
		// Mode 2 treats state 5 like state 4 and returns to wait mode instead of ending the video;
		// states not listed do nothing.
		if (state == 3) {
			activity.finishFailed();
		} else if (state == 4) {
			activity.postErrorResult(answer
					.GetString("reason"),
					0);
			activity.setWaitMode(true);
		} else if (state == 5) {
			activity.postErrorResult(answer
					.GetString("reason"),
					0);
			activity.setWaitMode(true);
		}
		}
	}
}
