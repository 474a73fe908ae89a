/*
 * Carries a result code and message captured on another thread and passes them to the activity's
 * onResult when run, which notifyOnUi does on the UI thread.
 */
package com.zalravel.tzt.android.base;

class UiCallbackRunnable 
	implements Runnable {
	
	final TztVideoBaseActivity activity;
	
	private final int resultCode;
	
	private final String resultMessage;

	UiCallbackRunnable(TztVideoBaseActivity activity,
			int resultCode, String resultMessage) {
		super();
		this.activity = activity;
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}

	public void run() {
		this.activity.onResult(this.resultCode, this.resultMessage);
	}
}
