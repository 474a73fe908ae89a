package com.zalravel.tzt.android.widget.webview;

import java.util.Map;

/**
 * The screen's handling of the page addresses of a TztWebView; true means the screen has handled it.
 */
public interface TztWebViewClientUrlDealListener {
	boolean OnActionPageType(int pageType, String url, Map<String, String> params);

	boolean OnActionCall(String url, Map<String, String> params);

	boolean OnActionStock(String stockCode, String stockName);

	boolean OnLoadingUrl(String url, Map<String, String> params);

	boolean OnLoad10060(String url, Map<String, String> params);

	boolean OnLoad10061(String url, Map<String, String> params);

	boolean OnReturenBack(Map<String, String> params);

	boolean OnFinishCurrentView();
}
