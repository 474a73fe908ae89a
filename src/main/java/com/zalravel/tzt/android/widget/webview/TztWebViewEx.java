/*
 * WebView that enables JavaScript and DOM storage, exposes its owner's JavaScript object as
 * MyWebView, and reports navigation back to the owner. Each address a page tries to open is handed
 * to the owner's URL handler instead of being loaded here. Page start and finish drive the owner's
 * progress listener when one is set. The view also stores its creation time and two reload flags,
 * which this class only records and reports.
 */
package com.zalravel.tzt.android.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * One page of a TztWebView. Addresses the page opens go to the TztWebView's address handler; page loads are shown
 * on its progress listener.
 */
@SuppressLint("SetJavaScriptEnabled")
public class TztWebViewEx extends WebView {
	private final TztWebView tztWebView;
	/**
	 * Taken when the object is built, in milliseconds since the epoch.
	 */
	private final long initTime = System.currentTimeMillis();
	private boolean cssFaildReload;
	private boolean cssJsFaildTouchReload;

	public TztWebViewEx(Context context, TztWebView tztWebView) {
		super(context);
		this.tztWebView = tztWebView;
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		// Registered before any page loads, so that window.MyWebView exists in the first page too.
		addJavascriptInterface(tztWebView.getJavaScriptObject(), "MyWebView");
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				TztWebViewEx.this.tztWebView.getTztWebViewDealUrlData().handleUrl(url);
				// Returning true stops the WebView from loading the address itself; the page
				// changes only if the handler loads something.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The listener is read on each event, so one set after construction is still used,
				// and a null listener is skipped.
				TztWebViewProgressListener listener = TztWebViewEx.this.tztWebView.getTztWebViewProgressListener();
				if (listener != null)
					listener.StartPageProgress();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				TztWebViewProgressListener listener = TztWebViewEx.this.tztWebView.getTztWebViewProgressListener();
				if (listener != null)
					listener.StopPageProgress();
			}
		});
	}

	public long getInitTime() {
		return initTime;
	}

	public boolean getCssFaildReload() {
		return cssFaildReload;
	}

	public void setCssFaildReload(boolean reload) {
		cssFaildReload = reload;
	}

	public void setCssJsFaildTouchReload() {
		cssJsFaildTouchReload = true;
	}

	public boolean getCssJsFaildTouchReload() {
		return cssJsFaildTouchReload;
	}

	/**
	 * Clears the flag that setCssJsFaildTouchReload sets.
	 */
	public void cancelCssJsFaildTouchReload() {
		cssJsFaildTouchReload = false;
	}
}
