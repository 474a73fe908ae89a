/*
 * Timer task that posts error result 10 on each tick while the activity's countdown is zero or
 * more. Once the countdown is negative, it cancels its own timer, which ends the schedule.
 */
package com.zalravel.tzt.android.base;

import java.util.Timer;
import java.util.TimerTask;

class CountdownTask 
	extends TimerTask {
	final TztVideoBaseActivity activity;
	
	private final Timer timer;

	CountdownTask(TztVideoBaseActivity activity,
			Timer timer) {
		super();
		this.activity = activity;
		this.timer = timer;
	}

	public void run() {
		if (this.activity.countdown >= 0) {
			this.activity.postErrorResult("", 10);
		} else {
			this.timer.cancel();
		}
	}
}
