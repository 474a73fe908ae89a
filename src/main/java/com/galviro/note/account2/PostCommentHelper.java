/*
 * Adds a tap-to-comment bar at the bottom of an activity and turns taps into a comment-posting
 * screen. A tap checks login first, sending logged-out users to the login screen, and otherwise
 * starts PostCommentActivity for a result. The host must forward onActivityResult to
 * handleActivityResult, which hands the posted text to the CommentResultListener.
 */
package com.galviro.note.account2;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.note.PostCommentActivity;
import com.galviro.note.activity.user.LoginTypeActivity;
import com.galviro.note.account.UserManager;
import com.galviro.note.util.CommonUtil;

public class PostCommentHelper implements View.OnClickListener {

	private static final String TAG = "PostCommentHelper";
	private Activity activity;
	/**
	 * Sent to the post screen as the "cache" extra; it stays null when the helper comes from
	 * create().
	 */
	private String cache;
	/**
	 * Starts empty, so the layout's own hint stays unless setHintText supplies a non-empty value.
	 */
	private String hintText = "";
	private String contentHint = "";
	private CommentResultListener callback;

	public interface CommentResultListener {
		void onResult(String text);
	}

	private PostCommentHelper(Activity activity) {
		this.activity = activity;
	}

	public PostCommentHelper(Activity activity, String cache) {
		this(activity);
		this.cache = cache;
	}

	public void setCallback(CommentResultListener callback) {
		this.callback = callback;
	}

	public void setHintText(String hintText) {
		this.hintText = hintText;
	}

	public void setContentHint(String contentHint) {
		this.contentHint = contentHint;
	}

	public static PostCommentHelper create(Activity activity) {
		return new PostCommentHelper(activity);
	}

	public static PostCommentHelper createWithCache(Activity activity, String cache) {
		return new PostCommentHelper(activity, cache);
	}

	public void showBottomMenu() {
		if (activity == null) {
			Log.i(TAG, "mActivity is null");
		} else {
			View rootView = activity.getWindow().getDecorView();
			// The bar is added only when the decor view is a FrameLayout; otherwise the call does
			// nothing.
			if (rootView != null && rootView instanceof FrameLayout) {
				FrameLayout rootLayout = (FrameLayout) rootView;
				LayoutInflater mLayoutInflater = activity.getLayoutInflater();
				ViewGroup bigCastMenuVG = (ViewGroup) mLayoutInflater.inflate(R.layout.include_bigcast_bottom_power_menu, null);
				FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						activity.getResources().getDimensionPixelOffset(R.dimen.share_change_font_bottom));
				mLayoutParams.gravity = Gravity.BOTTOM;
				rootLayout.addView(bigCastMenuVG, mLayoutParams);
				bigCastMenuVG.setOnClickListener(this);

				TextView menu_text = (TextView) bigCastMenuVG.findViewById(R.id.menu_text);
				if (hintText != null && !hintText.isEmpty()) {
					menu_text.setHint(hintText);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (ensureLoggedIn(activity)) {
			openPostActivity();
		}
	}

	/**
	 * For logged-out users this starts LoginTypeActivity and returns false, so the post screen is
	 * not opened and the bar must be tapped again after login.
	 */
	private boolean ensureLoggedIn(Activity activity) {
		if (!UserManager.getInstance().isLogin(activity)) {
			activity.startActivity(new Intent(activity, LoginTypeActivity.class));
			return false;
		}
		return true;
	}

	public void openPostActivity() {
		Intent intent = new Intent(activity, PostCommentActivity.class);
		if (!CommonUtil.isBlank(cache)) {
			intent.putExtra("cache", cache);
		}
		if (!CommonUtil.isBlank(contentHint)) {
			SpannableString hint = new SpannableString(contentHint);
			intent.putExtra("content_hint", hint);	//hint remain text
		}
		// The same request code is checked in handleActivityResult.
		activity.startActivityForResult(intent, PostCommentActivity.REQUEST_CODE);
	}

	public void openPostActivityWithTitle(String title, String cache) {
		Intent intent = new Intent(activity, PostCommentActivity.class);
		// Unlike openPostActivity, this uses the cache argument instead of the field and puts it
		// even when blank.
		intent.putExtra("cache", cache);
		if (!CommonUtil.isBlank(contentHint)) {
			SpannableString hint = new SpannableString(contentHint);
			intent.putExtra("content_hint", hint);	//hint remain text
		}
		intent.putExtra("title_tips", title);
		activity.startActivityForResult(intent, PostCommentActivity.REQUEST_CODE);
	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Both RESULT_OK and the matching request code are required. A null data intent or a
		// missing callback ends the call quietly, and a missing "key" extra reaches the callback
		// as null.
		if (resultCode == Activity.RESULT_OK && requestCode == PostCommentActivity.REQUEST_CODE) {
			if (data != null) {
				String result = data.getStringExtra("key");
				if (callback != null) {
					callback.onResult(result);
				}
			}
		}
	}

}
