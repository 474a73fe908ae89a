/*
 * Handles the web view's URL callbacks for MainActivity. A return-back request opens the exit
 * confirmation and returns true. Every loading URL first reports the network type and then returns
 * false. Page type 10048 loads its URL into the activity's web view. OnLoad10061 starts
 * Activity10061 with the base URL. The remaining callbacks return false.
 */
package com.zalravel.videochat.android.app;

import com.zalravel.tzt.android.widget.storage.activity.ActivityStack;
import com.zalravel.tzt.android.widget.webview.TztWebViewClientUrlDealListener;

import java.util.HashMap;
import java.util.Map;

class MainUrlDealListener implements TztWebViewClientUrlDealListener {

	final MainActivity activity;

	MainUrlDealListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean OnReturenBack(Map<String, String> urlParam) {
		activity.showExitConfirm();
		return true;
	}

	@Override
	public boolean OnLoadingUrl(String url, Map<String, String> urlParam) {
		// Any failure from the network report is printed and swallowed, so loading still gets
		// false back.
		try {
			activity.reportNetworkType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean OnFinishCurrentView() {
		return false;
	}

	@Override
	public boolean OnActionStock(String stockCode, String stockName) {
		return false;
	}

	@Override
	public boolean OnActionPageType(int page_type, String url,
	        Map<String, String> sessionIdMap) {
		boolean lAction = true;
		// Other page types return false. For 10048 a null or empty URL is not loaded, but the call
		// still returns true.
		if (page_type == 10048) {
			if (null != url && url.length() > 0) {
				activity.webView.loadUrl(url);
			}
		} else {
			lAction = false;
		}
		return lAction;
	}

	@Override
	public boolean OnActionCall(String url, Map<String, String> session_parms) {
		boolean lAction = true;
		{
			lAction = false;
		}
		return lAction;
	}

	@Override
	public boolean OnLoad10061(String baseurl, Map<String, String> sessionIdMap) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", baseurl);
		// The new activity gets the base URL under the key "url".
		ActivityStack.getInstance().startActivity(Activity10061.class, params, true);
		return true;
	}

	@Override
	public boolean OnLoad10060(String url, Map<String, String> session_parms) {
		return false;
	}

}
