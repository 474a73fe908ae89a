/*
 * Shows one page in a web view under a back-style title bar, with the page address and a numeric
 * page type taken from the launching intent's extras. onCreate picks a layout and reads the
 * extras. It then puts the title bar at index 0 and the web view at index 1 of the content layout,
 * and the web view loads the address at once. Progress, URL and title-bar events go to helper
 * listeners that are built as fields with this activity, so they exist before onCreate runs.
 */
package com.zalravel.videochat.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalravel.tzt.android.base.BaseActivity;
import com.zalravel.tzt.android.resource.AppResourceHelper;
import com.zalravel.tzt.android.widget.title.TitleLeftClickListener;
import com.zalravel.tzt.android.widget.webview.TztWebView;
import com.zalravel.tzt.android.widget.webview.TztWebViewClientUrlDealListener;
import com.zalravel.tzt.android.widget.webview.TztWebViewProgressListener;

public class Activity10061 extends BaseActivity
{
	String url;
	int pageType;
	ProgressBar progressBar2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A result of zero or less means the named layout was not found, so the shared main layout
		// is used instead.
		int layout = AppResourceHelper.getLayoutId(this, "tztinfo10061");
		if(layout <= 0)
			layout = AppResourceHelper.getLayoutId(this, "tztmain_htsc");
		this.setContentView(layout);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		pageType = AppResourceHelper.toInt(intent.getStringExtra("pageType"));
		// Views are only built when the base class has not already set titleBar; otherwise no web
		// view is created here and url is not loaded.
		if(this.titleBar == null)
		{
			LinearLayout contentLayout = (LinearLayout)findViewById(AppResourceHelper.getViewId(this, "tztinfoview"));
			addLegacyTitleBar(contentLayout);
			addWebView(contentLayout);
		}
	}
	
	private void addWebView(LinearLayout contentLayout)
	{
		// Index 1 puts the web view just below the title bar added at index 0, so
		// addLegacyTitleBar has to run first.
		int index = 1;
		webView = new TztWebView(contentLayout.getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		webView.setTztWebViewProgressListener(progressListener);
		webView.setTztWebViewClientUrlDealListener(urlDealListener);
		webView.setLayoutParams(params);
		webView.loadUrl(url);		
		contentLayout.addView(webView, index);
	}
	
	@Override
	public void addLegacyTitleBar(LinearLayout contentLayout)
	{
		titleBar = new TitleBarView(this, contentLayout.getContext());
		// 11: 返回按钮样式
		titleBar.setLeftViewType(11);
		titleBar.initView();
		titleBar.setTztTitleBarLeftViewClickListener(titleBarListener);
		titleBar.setTztTitleBarRightViewClickListener(rightClickListener);
		
		float rate = getApplicationContext().getResources().getDisplayMetrics().density;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// The FILL_PARENT height is replaced by 50 dp in pixels, e.g. density 2.0 gives 100 px.
		params.height = (int) (50 * rate);
		titleBar.setLayoutParams(params);
		
		int index = 0;
		contentLayout.addView(titleBar, index);
	}

	private TztWebViewClientUrlDealListener urlDealListener = new WebUrlListener(this);
	
	public TitleLeftClickListener titleBarListener = new BackTitleListener(this);
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	private TztWebViewProgressListener progressListener = new PageProgressListener(this);	
	
	private Runnable reloadTask = new LoadUrlTask(this);
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean retValue = false;
		switch(keyCode)
		{
		// Back is always consumed: it steps back in web history while there is any, and otherwise
		// closes the activity; every other key returns false.
		case KeyEvent.KEYCODE_BACK:
			if(webView.canGoBack())
			{
				postEmptyResult(webView.goBackForTitle());
			}
			else
				finish();
			retValue = true;
			break;
		default:
			break;
		}
		return retValue;
	}
}
