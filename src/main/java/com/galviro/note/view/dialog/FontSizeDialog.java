/*
 * The constructor builds four equal-width choices for levels -1 to 2 and places the dialog at the
 * bottom; a tap runs apply and dismisses. apply sets the web view's text size from FontSizeUtil,
 * rescales each given text view by the ratio of the new level's scale to the current one, saves
 * the new scale and level, then marks the new level as current.
 */
package com.galviro.note.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.account2.FontSizeUtil;

/**
 * Lets the reader pick the text size of an article: the web view and the given text views take
 * the chosen level (-1 small ... 2 largest), which is saved for the screen.
 */
public class FontSizeDialog extends Dialog {

	private static final String[] NAMES = {"小", "标准", "大", "特大"};
	private static final float[] SCALES = {0.9f, 1f, 1.15f, 1.3f};

	private final Activity activity;
	private WebView webView;
	private TextView[] textViews = new TextView[0];
	/**
	 * Must hold the level the text views currently show, since apply scales relative to it; unset,
	 * it is 0.
	 */
	private int sizeLevel;
	private final LinearLayout choices;

	public FontSizeDialog(Activity activity) {
		super(activity, R.style.dialog);
		this.activity = activity;
		choices = new LinearLayout(activity);
		choices.setBackgroundColor(0xffffffff);
		for (int level = -1; level <= 2; level++) {
			final int chosen = level;
			TextView choice = new TextView(activity);
			choice.setText(NAMES[level + 1]);
			choice.setGravity(Gravity.CENTER);
			choice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
			choice.setPadding(0, padding, 0, padding);
			choice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					apply(chosen);
					dismiss();
				}
			});
			choices.addView(choice, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		setContentView(choices);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public FontSizeDialog setWebView(WebView webView) {
		this.webView = webView;
		return this;
	}

	public FontSizeDialog setTextViews(TextView... textViews) {
		this.textViews = textViews;
		return this;
	}

	/** Marks the current level. */
	public FontSizeDialog setSizeLevel(int sizeLevel) {
		this.sizeLevel = sizeLevel;
		// Child i stands for level i - 1, so level 0 marks the second choice.
		for (int i = 0; i < choices.getChildCount(); i++) {
			((TextView) choices.getChildAt(i)).setTextColor(i == sizeLevel + 1 ? 0xffe93030 : 0xff333333);
		}
		return this;
	}

	private void apply(int level) {
		if (webView != null) {
			webView.getSettings().setTextSize(FontSizeUtil.levelToTextSize(level));
		}
		// Going from level 0 to 2 gives 1.3 / 1 = 1.3, so a 20 px text view becomes 26 px; both
		// levels must lie in -1 to 2 to index SCALES.
		float ratio = SCALES[level + 1] / SCALES[sizeLevel + 1];
		for (TextView textView : textViews) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * ratio);
		}
		FontSizeUtil.saveFontSize(activity, SCALES[level + 1], level);
		// Updating sizeLevel last keeps the ratio above relative to the old level and makes the
		// next change relative to this one.
		setSizeLevel(level);
	}
}
