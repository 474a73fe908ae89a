/*
 * Shows an app-sharing screen whose share button opens SharePopupWindow with a link built by
 * getShareLink from a title, a tagline, a download page and an image. Each tap also records an
 * analytics event.
 */
package com.galviro.note.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.SharePopupWindow;
import com.galviro.note.util.AnalyticsHelper;

public class AppDownloadLinkActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_download_link);
	}

	@Override
	public void initViews() {
		setAppCommonTitle("App分享");
		findViewById(R.id.share).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.share) {
			toShare();
			// The event is reported under SettingActivity's simple name, not this activity's.
			AnalyticsHelper.trackEvent("selfCenter_share", 0l, SettingActivity.class.getSimpleName(), null);
		}
	}

	private void toShare() {
		Intent shareIntent = new Intent(this, SharePopupWindow.class);
		String url = SharePopupWindow.getShareLink("下载投顾说", "提前洞察潜力牛股 打造你的操盘神器\n", "http://a.app.qq.com/o/simple.jsp?pkgname=com.galviro.note", "http://static.example/img/app_share.png");
		shareIntent.putExtra("url", url);
		startActivity(shareIntent);
	}
}
