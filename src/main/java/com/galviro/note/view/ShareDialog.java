/*
 * show builds a bottom dialog with three equal-width choices for index -1, 0 and 1; tapping one
 * sets the web view's text size from helper.toTextSize, saves it with helper.saveFontSize and
 * closes the dialog.
 */
package com.galviro.note.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account2.WebFontSizeHelper;

/**
 * The web page's text size sheet: 小, 标准 or 大 (index -1, 0, 1); the choice is applied to the
 * web view and saved through the page's WebFontSizeHelper.
 */
public class ShareDialog {

	public static class ShareDialogBuilder {
		private static final String[] NAMES = {"小", "标准", "大"};

		private final Activity activity;
		private WebView webView;
		private WebFontSizeHelper helper;
		/**
		 * Index of the choice shown in red; it stays 0, the middle choice, unless set.
		 */
		private int fontSizeIndex;

		public ShareDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public ShareDialogBuilder setWebView(WebView webView) {
			this.webView = webView;
			return this;
		}

		public ShareDialogBuilder setListener(WebFontSizeHelper helper) {
			this.helper = helper;
			return this;
		}

		public ShareDialogBuilder setFontSizeIndex(int fontSizeIndex) {
			this.fontSizeIndex = fontSizeIndex;
			return this;
		}

		public void show() {
			// Each show call builds a new dialog; setWebView and setListener must come first,
			// since a click uses both without null checks.
			final Dialog dialog = new Dialog(activity, R.style.dialog);
			LinearLayout choices = new LinearLayout(activity);
			choices.setBackgroundColor(0xffffffff);
			for (int index = -1; index <= 1; index++) {
				final int chosen = index;
				TextView choice = new TextView(activity);
				// Index -1 to 1 shifts to array positions 0 to 2.
				choice.setText(NAMES[index + 1]);
				choice.setGravity(Gravity.CENTER);
				choice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				choice.setTextColor(index == fontSizeIndex ? 0xffe93030 : 0xff333333);
				int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
				choice.setPadding(0, padding, 0, padding);
				choice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						webView.getSettings().setTextSize(helper.toTextSize(chosen));
						helper.saveFontSize(chosen);
						dialog.dismiss();
					}
				});
				choices.addView(choice, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
			dialog.setContentView(choices);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.show();
		}
	}
}
