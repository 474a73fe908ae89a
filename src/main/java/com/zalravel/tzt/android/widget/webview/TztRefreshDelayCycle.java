package com.zalravel.tzt.android.widget.webview;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs doDelayAction every refreshDelay milliseconds from start() until stop(); the first run comes at once when
 * isEnableRefresh is set, else after one delay.
 */
public abstract class TztRefreshDelayCycle {
	private final int refreshDelay;
	private final boolean isEnableRefresh;
	private Timer timer;

	public TztRefreshDelayCycle(int refreshDelay, boolean isEnableRefresh) {
		this.refreshDelay = refreshDelay;
		this.isEnableRefresh = isEnableRefresh;
	}

	public abstract void doDelayAction();

	public synchronized void start() {
		stop();
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				doDelayAction();
			}
		}, isEnableRefresh ? 0 : refreshDelay, refreshDelay);
	}

	public synchronized void stop() {
		if (timer != null)
			timer.cancel();
		timer = null;
	}
}
