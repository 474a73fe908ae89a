package com.zalravel.tzt.android.widget.webview;

/**
 * Receives a value asked from the page by TztWebView.getContent.
 */
public interface TztWebViewJavaScriptCallBack {
	void OnCallBack(Object value);
}
