package com.zalravel.videochat.android.app;

class LoadUrlTask implements Runnable {

	final Activity10061 activity;

	LoadUrlTask(Activity10061 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// URLs starting with the loopback address close the current web view before loading.
		if (activity.url.startsWith("http://127.0.0.1"))
			activity.webView.closeCurrWebView();
		activity.webView.loadUrl(activity.url);
	}
}
