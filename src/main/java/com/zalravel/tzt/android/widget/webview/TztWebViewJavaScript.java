/*
 * Bridge object for page scripts: getContent hands a string from the page to the owner's current
 * JavaScript callback, if one is set.
 */
package com.zalravel.tzt.android.widget.webview;

import android.webkit.JavascriptInterface;

/**
 * The object the pages reach as window.MyWebView.
 */
public class TztWebViewJavaScript {
	private final TztWebView tztWebView;

	public TztWebViewJavaScript(TztWebView tztWebView) {
		this.tztWebView = tztWebView;
	}

	@JavascriptInterface
	public void getContent(String value) {
		TztWebViewJavaScriptCallBack callBack = tztWebView.getTztWebViewJavaScriptCallBack();
		if (callBack != null)
			callBack.OnCallBack(value);
	}
}
