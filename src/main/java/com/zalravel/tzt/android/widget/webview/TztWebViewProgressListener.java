package com.zalravel.tzt.android.widget.webview;

/**
 * Progress of a TztWebView: a request of the local server (Progress) or a page load (PageProgress).
 */
public interface TztWebViewProgressListener {
	void StartProgress();

	void StartPageProgress();

	void StopProgress();

	void StopPageProgress();
}
