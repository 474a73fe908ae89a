/*
 * Fetches share data for the invite screen when it is created and keeps both the raw result and a
 * four-key map built from it. A tap on the invite button opens SharePopupWindow with that map, and
 * a tap on the right-hand title text opens MyCouponsActivity. initListener uses the views that
 * initViews looks up, so initViews must run first or the listener calls hit null fields.
 */
package com.galviro.note.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.BaseActivity;
import com.galviro.note.activity.SharePopupWindow;
import com.galviro.note.entity.InviteUrlDetail;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.SerializableMap;

import java.util.HashMap;
import java.util.Map;

public class InviteGiftActivity extends BaseActivity implements View.OnClickListener {

	private Button invite;
	private TextView right_text;
	/**
	 * Stays null until the invitation request succeeds, and onClick checks it before opening the
	 * share screen.
	 */
	InviteUrlDetail urlDetail;
	/**
	 * Holds the keys "link", "title", "pic" and "text", filled from urlDetail in onSuccess.
	 */
	Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitegift_layout);
		setAppCommonTitle(getString(R.string.invite_string));
		getInviteUrl();
	}

	private void getInviteUrl() {
		staticInviteDataTask();
	}

	@Override
	public void initViews() {
		super.initViews();
		invite = (Button) findViewById(R.id.invite);

		ImageView view = (ImageView) findViewById(R.id.top_back);
		// The banner height is the screen width divided by 2.5 and truncated to an int, so a 1080
		// px wide screen gives a 432 px banner.
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) (ScreenUtil
						.getScreenWidth(this) / 2.5)));

		right_text = (TextView) findViewById(R.id.right_text);
		right_text.setText(getString(R.string.my_coupons));
		right_text.setTextSize(12);
		right_text.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener() {
		super.initListener();
		// Both fields are assigned in initViews, so this must run after it.
		right_text.setOnClickListener(this);
		invite.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.invite) {
			// A tap before the response arrives, or after a failed request, does nothing.
			if (urlDetail != null) {
				Intent intent = new Intent(this, SharePopupWindow.class);
				// The map travels inside a SerializableMap stored under the bundle key "map".
				SerializableMap myMap = new SerializableMap();
				myMap.setMap(map);
				Bundle bundle = new Bundle();
				bundle.putSerializable("map", myMap);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.right_text) {
			Intent intent = new Intent(InviteGiftActivity.this,
					MyCouponsActivity.class);
			startActivity(intent);
		}

	}

	private void staticInviteDataTask() {
		// A GET with no query parameters; the callback parses the body into InviteUrlDetail.
		RequestManager.getInstance().get(this, null,
				"/API/appinfo/invitation",
				new HttpCallback<InviteUrlDetail>(InviteUrlDetail.class) {

					@Override
					public void onSuccess(InviteUrlDetail result) {
						super.onSuccess(result);
						urlDetail = result;
						// Each success builds a new map, replacing any earlier one.
						map = new HashMap<String, String>();
						map.put("link", urlDetail.getLink_url());
						map.put("title", urlDetail.getTitle());
						map.put("pic", urlDetail.getImage());
						map.put("text", urlDetail.getContent());
					}

					@Override
					public void onFailure(int errorCode, int messageCode,
							String message, String desc) {
						// Failure leaves urlDetail and map untouched, so the invite button stays
						// inactive if no request has succeeded yet.
						super.onFailure(errorCode, messageCode, message, desc);

					}
				});
	}
}
