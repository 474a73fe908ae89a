/*
 * Handles URL actions for the web view of an Activity10061. Only two hooks act: a 10061 load opens
 * a new Activity10061 with the url in its parameter map, and a back request is passed to the
 * activity's onKeyDown as a back key. Every other hook returns false.
 */
package com.zalravel.videochat.android.app;

import android.view.KeyEvent;

import com.zalravel.tzt.android.widget.storage.activity.ActivityStack;
import com.zalravel.tzt.android.widget.webview.TztWebViewClientUrlDealListener;

import java.util.HashMap;
import java.util.Map;

class WebUrlListener implements TztWebViewClientUrlDealListener {
	final Activity10061 activity;

	WebUrlListener(Activity10061 activity) {
		this.activity = activity;
	}

	@Override
	public boolean OnActionCall(String action, Map<String, String> params) {
		return false;
	}

	@Override
	public boolean OnActionPageType(int iPageType,
			String url, Map<String, String> params) {
		return false;
	}

	@Override
	public boolean OnActionStock(String stockCode, String stockName) {
		return false;
	}

	@Override
	public boolean OnFinishCurrentView() {
		return false;
	}

	@Override
	public boolean OnLoad10060(String url,
			Map<String, String> params) {
		return false;
	}

	@Override
	public boolean OnLoad10061(String url, Map<String, String> params) {

		// The new activity receives only the url; the incoming params are not copied into the map.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("url", url);
		ActivityStack.getInstance().startActivity(Activity10061.class, map, true);
		return true;
	}

	@Override
	public boolean OnLoadingUrl(String url,
			Map<String, String> params) {
		return false;
	}

	@Override
	public boolean OnReturenBack(Map<String, String> params) {
		// Null is passed as the KeyEvent; returning true reports the back request as handled.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		return true;
	}
}
