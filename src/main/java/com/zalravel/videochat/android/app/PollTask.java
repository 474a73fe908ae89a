/*
 * A timer task that the activity's startPolling runs every five seconds, with pollType choosing
 * the action: 0 or 1 query card status at that level, 10 requests verification, 3 posts result
 * code 3, and any other value does nothing.
 */
package com.zalravel.videochat.android.app;

import java.util.TimerTask;

class PollTask extends TimerTask {
	final TztAnyChatVideoActivity activity;
	private final int pollType;

	PollTask(TztAnyChatVideoActivity activity, int pollType) {
		this.activity = activity;
		this.pollType = pollType;
	}

	@Override
	public void run() {
		// Once the activity's handler is null, the shared static timer is cancelled, which stops
		// every task on it, not just this one.
		if (activity.handler == null) {
			if (TztAnyChatVideoActivity.pollTimer != null)
				TztAnyChatVideoActivity.pollTimer.cancel();
		} else if ((pollType == 0) || (pollType == 1))
			activity.queryCardStatus(pollType);
		else if (pollType == 10) {
			// Verification is requested again on each tick until homeId is filled.
			if ((activity.homeId == null) || (activity.homeId.length() <= 0))
				activity.requestVerify();
		} else if (pollType == 3)
			activity.postErrorResult("", 3);
	}
}
