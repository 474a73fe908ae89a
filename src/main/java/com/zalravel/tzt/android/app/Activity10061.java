/*
 * Shows a web page named by the launching intent inside a vertical layout, with a title bar above
 * it and an optional toolbar. onCreate reads the "url", "fullscreen" and "urltype" extras, inserts
 * the web view at index 0 of the content layout, then inserts the title bar at index 0 as well,
 * which pushes it above the web view. The listener fields are built when the instance is
 * constructed, so they already exist when onCreate hands them to the web view. The back key walks
 * the web history before closing the activity.
 */
package com.zalravel.tzt.android.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalravel.tzt.android.base.AppSession;
import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.widget.common.util.ResourceUtil;
import com.zalravel.tzt.android.widget.title.TitleLeftClickListener;
import com.zalravel.tzt.android.widget.webview.TztWebView;
import com.zalravel.tzt.android.widget.webview.TztWebViewClientUrlDealListener;
import com.zalravel.tzt.android.widget.webview.TztWebViewProgressListener;

public class Activity10061 extends BaseActivity {
	
	public String url;
	/**
	 * True unless the "fullscreen" extra is exactly "1"; a missing extra gives null, which does
	 * not equal "1", so the toolbar is shown.
	 */
	private boolean showToolbar;
	public LinearLayout contentLayout;
	private int urlType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "tztinfo10061"));

		// 解析传递的参数
		Intent intent = getIntent();
		this.url = intent.getStringExtra("url");

		String fullScreenStr = intent.getStringExtra("fullscreen");
		showToolbar = !"1".equals(fullScreenStr);

		String urlTypeStr = intent.getStringExtra("urltype");
		// The parsed value is shifted up by one, so "urltype" "0" gives 1 and "2" gives 3; a
		// missing or empty extra also gives 1.
		if (urlTypeStr != null && urlTypeStr.length() > 0)
			this.urlType = ResourceUtil.parseInt(urlTypeStr) + 1;
		else
			urlType = 1;

		// webView is inherited, so the views are only built when no web view has been created yet.
		if (webView == null) {
			int infoId = ResourceUtil.getViewId(this, "tztinfoview");
			// Views are only built when the layout id lookup returns a positive id; otherwise the
			// activity stays without a web view.
			if (infoId > 0) {
				contentLayout = (LinearLayout) findViewById(infoId);
				// 初始化TztWebView
				addWebView(contentLayout, 0);
				// 初始化头部
				if (AppSession.getInstance().setTitleEnabled) {
					this.loadIntentParams(intent);
					addNewTitleBar(contentLayout);
				} else
					this.addLegacyTitleBar(contentLayout);

				int toolbarViewId = ResourceUtil.getViewId(this, "tzt_toolbar_view");
				if (toolbarViewId > 0) {
					View toolbarView = findViewById(toolbarViewId);
					if (toolbarView != null) {
						// The toolbar comes from the inflated layout and only its visibility is
						// switched here, so a layout without "tzt_toolbar_view" is simply skipped.
						if (showToolbar)
							toolbarView.setVisibility(View.VISIBLE);
						else
							toolbarView.setVisibility(View.GONE);
					}
				}
			}

		}
	}

	public TztWebViewClientUrlDealListener urlDealListener = new Activity10061UrlDealListener(
			this);
	private TztWebViewProgressListener progressListener = new Activity10061ProgressListener(
			this);
	public TitleLeftClickListener titleBarLeftListener = new Activity10061TitleListener(
			this);

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is always consumed (returns true); every other key returns false without
		// reaching the superclass handler.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			flag = true;
			if (webView != null && webView.canGoBack()) {
				// The title of the page gone back to is forwarded through postEmptyResult.
				String title = webView.goBackForTitle();
				postEmptyResult(title);
			} else {
				this.finish();
			}
			break;
		}
		return flag;
	}

	public void initProgressBar(LinearLayout titleLayout) {
		progressBar = (ProgressBar) findViewById(ResourceUtil
				.getViewId(this, "tzt_progressbar"));
		// The progress bar is taken from the inflated layout and starts hidden.
		progressBar.setVisibility(View.INVISIBLE);
	}

	public void addWebView(LinearLayout contentLayout, int index) {
		// 创建TztWebView
		webView = new TztWebView(contentLayout.getContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Weight 1 makes the web view take whatever height the title bar leaves.
		param.weight = 1;

		// Both listeners are attached before loadUrl so callbacks from the first page load reach
		// them.
		webView.setTztWebViewProgressListener(progressListener);
		webView.setTztWebViewClientUrlDealListener(urlDealListener);
		webView.setLayoutParams(param);

		webView.loadUrl(url);
		contentLayout.addView(webView, index);
	}

	@Override
	public void addLegacyTitleBar(LinearLayout contentLayout) {
		// Left view type 11 is set before initView, which builds the bar's views from it.
		titleBar = new Activity10061TitleBarView(this,
				contentLayout.getContext());
		titleBar.setLeftViewType(11);
		titleBar.initView();
		titleBar.setTztTitleBarLeftViewClickListener(titleBarLeftListener);
		titleBar.setTztTitleBarRightViewClickListener(rightClickListener);

		// 设置页面布局
		Resources res = getApplicationContext().getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		float density = dm.density;
		// The height is 50 density-independent pixels; at density 2.0 that is 100 pixels.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				(int) (50 * density));

		titleBar.setLayoutParams(param);
		contentLayout.addView(titleBar, 0);
	}
}
