/*
 * Concrete title bar that builds its four children in code and fills them from a page's
 * parameters. set10061TitleParam stores the two page addresses, writes types and texts into the
 * inherited params and reapplies them to the views. A click on a side whose address is non-empty
 * goes to that side's listener as onMenuClick with 98 (left) or 99 (right). Any other click falls
 * back to the base class's onLeftClick/onRightClick routing.
 */
package com.zalravel.tzt.android.widget.title;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalravel.tzt.android.widget.common.util.ResourceUtil;

/**
 * Title bar set from a page's parameters: the left (first) and right (second) buttons show their text and, when a
 * page address is given, load it (menu click 98 or 99).
 */
public class TztTitleBarLayoutViewNew extends TztTitleBarLayoutView {
	/**
	 * Kept non-null: null is stored as "", so onButtonClick can call length() directly.
	 */
	private String firstUrl = "";
	private String secondUrl = "";

	public TztTitleBarLayoutViewNew(Context context) {
		super(context);
	}

	@Override
	protected void initView(Context context) {
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(ResourceUtil.getDrawableId(context, "tzt_titlebarbackground"));
		leftButton = new Button(context);
		// Both buttons are a fixed 69 dp wide, converted to pixels by ResourceUtil.dipToPx, with
		// wrap-content height.
		leftButton.setLayoutParams(new LinearLayout.LayoutParams(ResourceUtil.dipToPx(context, 69),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		leftButton.setOnClickListener(clickListener);
		titleView = new TextView(context);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 gives the title all the width left after the two buttons and the 25 dp progress
		// bar.
		titleParams.weight = 1;
		titleParams.gravity = Gravity.CENTER;
		titleView.setLayoutParams(titleParams);
		progressBar = new ProgressBar(context);
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(ResourceUtil.dipToPx(context, 25),
				ResourceUtil.dipToPx(context, 25)));
		progressBar.setVisibility(View.INVISIBLE);
		rightButton = new Button(context);
		rightButton.setLayoutParams(new LinearLayout.LayoutParams(ResourceUtil.dipToPx(context, 69),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		rightButton.setOnClickListener(clickListener);
		// Reapplying the stored params makes values set before init, or before a rebuild, appear
		// on the new views.
		setLeftViewParam(getLeftViewParams());
		setRightViewParam(getRightViewParams());
		setTitleViewParam(getTitleViewParam());
		// The addView order is the left-to-right order on screen.
		addView(leftButton);
		addView(titleView);
		addView(progressBar);
		addView(rightButton);
	}

	public void set10061TitleParam(Activity activity, int firstType, String firstUrl, String firstText,
			String titleText, int secondType, String secondUrl, String secondText) {
		// Storing the addresses before the types means the very next click already chooses between
		// menu and plain routing.
		this.firstUrl = firstUrl == null ? "" : firstUrl;
		this.secondUrl = secondUrl == null ? "" : secondUrl;
		getLeftViewParams().setViewType(firstType);
		getLeftViewParams().setText(firstText);
		getRightViewParams().setViewType(secondType);
		getRightViewParams().setText(secondText);
		getTitleViewParam().setTitle(titleText);
		setLeftViewParam(getLeftViewParams());
		setRightViewParam(getRightViewParams());
		setTitleViewParam(getTitleViewParam());
	}

	/**
	 * Sets only the title text and pushes it to the title view.
	 */
	public void setCenterViewType(String title) {
		getTitleViewParam().setTitle(title);
		setTitleViewParam(getTitleViewParam());
	}

	@Override
	protected void onButtonClick(View v) {
		// Example: with firstUrl "" and firstType 1, a left press calls onLeftClick(v, 1); with a
		// non-empty firstUrl it calls onMenuClick(v, 98) instead.
		if (v == leftButton && firstUrl.length() > 0 && leftClickListener != null)
			leftClickListener.onMenuClick(v, 98);
		else if (v == rightButton && secondUrl.length() > 0 && rightClickListener != null)
			rightClickListener.onMenuClick(v, 99);
		else
			super.onButtonClick(v);
	}
}
