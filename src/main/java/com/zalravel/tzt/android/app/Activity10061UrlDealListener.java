/*
 * Handles URL actions raised by Activity10061's web view client. Only three hooks act: 10061 loads
 * are decided by the activity's interceptUrl, 10060 loads may refresh the title bar from the URL
 * parameters, and return-back steps back or closes the activity. Every other hook returns false.
 */
package com.zalravel.tzt.android.app;

import com.zalravel.tzt.android.base.AppSession;
import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutViewNew;
import com.zalravel.tzt.android.widget.webview.TztWebViewClientUrlDealListener;

import java.util.Map;

class Activity10061UrlDealListener implements TztWebViewClientUrlDealListener {
	final Activity10061 activity;

	Activity10061UrlDealListener(Activity10061 activity) {
		this.activity = activity;
	}

	@Override
	public boolean OnActionPageType(int pageType, String url,
			Map<String, String> params) {
		return false;
	}

	@Override
	public boolean OnActionCall(String url,
			Map<String, String> map) {
		return false;
	}

	@Override
	public boolean OnActionStock(String stockCode, String stockName) {
		return false;
	}

	@Override
	public boolean OnLoadingUrl(String urlToLoad,
			Map<String, String> map) {
		return false;
	}

	@Override
	public boolean OnLoad10061(String url,
			Map<String, String> params) {
		return activity.interceptUrl(url, params);
	}

	@Override
	public boolean OnLoad10060(String url,
			Map<String, String> params) {
		// Needs both the session flag and a title bar. titleBar must be a TztTitleBarLayoutViewNew
		// here or the cast throws, and loadMapParams runs before the activity's title fields are
		// read.
		if (AppSession.getInstance().setTitleEnabled
				&& activity.titleBar != null) {
			activity.loadMapParams(params);
			((TztTitleBarLayoutViewNew) activity.titleBar).set10061TitleParam(activity, activity.firstType,
					activity.firstUrl, activity.firstText, activity.titleText,
					activity.secondType, activity.secondUrl, activity.secondText);
		}
		return false;
	}

	@Override
	public boolean OnReturenBack(Map<String, String> params) {
		// With history, the string from goBackForTitle is posted as the result. Without history,
		// the activity finishes.
		if (activity.webView.canGoBack()) {
			activity.postEmptyResult(activity.webView.goBackForTitle());
		} else {
			activity.finish();
		}
		return false;
	}

	@Override
	public boolean OnFinishCurrentView() {
		return false;
	}

}
