/*
 * Shows the About screen: the app version, the configured "qq" and "phone" contacts, and rows
 * leading to an update page, two web pages, the app market and a feedback screen. initViews binds
 * each row to this listener, and onClick dispatches on the tapped view's id. requestVersionInfo
 * starts an update check whose callback, only when a newer version exists, stores a download url
 * and a label in mUrl and text for the version row to pass on.
 */
package com.galviro.note.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.galviro.note.R;
import com.galviro.note.account2.AppUpdater;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.CheckUpdateActivity;
import com.galviro.note.activity.WebAppActivity;
import com.galviro.note.http.LinkCache;
import com.galviro.note.init.InitEntity;
import com.galviro.note.util.AppConfigReader;
import com.galviro.note.util.AnalyticsHelper;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Both fields are written only by the update callback and stay null until it reports a newer
	 * version.
	 */
	String mUrl;
	String text;
	private RelativeLayout mVersionInfoButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_aboutus_new);
		String versionName = AnalyticsHelper.getVersionName(getApplicationContext());
		((TextView) mVersionInfoButton.findViewById(R.id.version_content)).setText("v" + versionName);
		requestVersionInfo();
	}

	public void requestVersionInfo() {
		AppUpdater updater = new AppUpdater(this);
		updater.checkUpdateWithListener(new AppUpdater.UpdateListener() {
			@Override
			public void onCallback(boolean hasNewVersion, InitEntity.Version versionInfo) {
				if(hasNewVersion) {
					mUrl = versionInfo.url;
					// The label combines the update prompt with the new version number.
					text = "可更新" + versionInfo.version_no;
				}
			}
		});
	}

	@Override
	public void initViews() {
		setAppCommonTitle("关于我们");
		mVersionInfoButton = (RelativeLayout) findViewById(R.id.ll_version);
		RelativeLayout mzsmLayout = (RelativeLayout) findViewById(R.id.mzsm);
		RelativeLayout giveGoodLayout = (RelativeLayout) findViewById(R.id.give_good);
		RelativeLayout feedBackLayout = (RelativeLayout) findViewById(R.id.feed_back);
		RelativeLayout fbgzLayout = (RelativeLayout) findViewById(R.id.fbgz);
		((TextView) findViewById(R.id.qq_text)).setText(AppConfigReader.read(this, "qq"));
		((TextView) findViewById(R.id.phone_text)).setText(AppConfigReader.read(this, "phone"));
		mVersionInfoButton.setOnClickListener(this);
		mzsmLayout.setOnClickListener(this);
		giveGoodLayout.setOnClickListener(this);
		feedBackLayout.setOnClickListener(this);
		fbgzLayout.setOnClickListener(this);

		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.phone).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.qq) {
			try {
				// The configured "qq" value fills the uin parameter of the chat scheme URI; if no
				// installed app handles that scheme, startActivity throws
				// ActivityNotFoundException, which is caught here to ask the user to install the
				// client.
				String uri = String.format("mqqwpa://im/chat?chat_type=wpa&uin=%1$s", AppConfigReader.read(this,"qq"));
				Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				startActivity(qqIntent);
			} catch (Exception e) {
				showCusToast("请安装QQ客户端");
			}
		} else if (i == R.id.phone) {
			// ACTION_DIAL only opens the dialer with the configured number filled in; it does not
			// place the call.
			Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
			phoneIntent.setData(Uri.parse("tel:" + AppConfigReader.read(this,"phone")));
			startActivity(phoneIntent);
		} else if (i == R.id.ll_version) {
			final Intent versionIntent = new Intent(getApplicationContext(), CheckUpdateActivity.class);
			// Extras are added only after the update check reported a new version. A tap before
			// the callback arrives, or with no update, opens CheckUpdateActivity without them.
			if(mUrl != null && text != null) {
				versionIntent.putExtra("url", mUrl);
				versionIntent.putExtra("text", text);
			}
			startActivity(versionIntent);
		} else if (i == R.id.mzsm) {
			Intent mzsmIntent = new Intent(this, WebAppActivity.class);
			mzsmIntent.putExtra("title", getString(R.string.mzsm_tips));
			// The relative page path is turned into a full URL by LinkCache before WebAppActivity
			// loads it; the fbgz row does the same with its own page name.
			mzsmIntent.putExtra("url", LinkCache.getInstance().resolve("/api/stock/info/page.htm?name=mzsm"));
			startActivity(mzsmIntent);
		} else if (i == R.id.fbgz) {
			Intent mzsmIntent = new Intent(this, WebAppActivity.class);
			mzsmIntent.putExtra("title", getString(R.string.fbgz_tips));
			mzsmIntent.putExtra("url", LinkCache.getInstance().resolve("/api/stock/info/page.htm?name=fbgz"));
			startActivity(mzsmIntent);
		} else if (i == R.id.give_good) {
			try {
				// The market URI names this app's own package; when no market app can handle it,
				// the exception is caught and a centered toast asks the user to rate the app
				// instead.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(marketIntent);
			} catch (Exception e) {
				Toast toast = Toast.makeText(this, "去应用市场给个好评吧", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 30, 30);
				toast.show();
			}
		} else if (i == R.id.feed_back) {
			FeedbackAPI.openFeedbackActivity();
		}
	}
}
