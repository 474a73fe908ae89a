/*
 * Builds Activity10061's title bar in code: a left button, a stretching title, a small spinner
 * that starts hidden, and a right button. Each child takes its settings from the inherited
 * view-param objects. initView creates the children, applies the left and right view types and
 * their params, then adds the four views in that order.
 */
package com.zalravel.tzt.android.app;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalravel.tzt.android.widget.common.util.ResourceUtil;
import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutView;

class Activity10061TitleBarView extends TztTitleBarLayoutView {
	final Activity10061 activity;

	Activity10061TitleBarView(Activity10061 activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void setLeftViewType(int viewType) {
		// Only type 11 changes anything: it sets the short background, stores the type and sets
		// the fixed 返回 label. Every other type leaves the left params as they are.
		switch (viewType) {
		default:
			break;
		case 11:
			int bgResId = ResourceUtil.getDrawableId(getContext(), "tzt_titlebarbtnbackgroundshort");
			getLeftViewParams().setViewType(viewType);
			getLeftViewParams().setBackgroundId(bgResId);
			getLeftViewParams().setText("返回");
		}
	}

	@Override
	protected void initView(Context context) {
		this.setGravity(Gravity.CENTER_VERTICAL);
		final int bgResId = ResourceUtil.getDrawableId(getContext(), "tzt_titlebarbackground");
		this.setBackgroundResource(bgResId);

		this.leftButton = new Button(getContext());
		final LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(
				ResourceUtil.dip2px(getContext(), 69), LinearLayout.LayoutParams.WRAP_CONTENT);
		this.leftButton.setBackgroundColor(Color.WHITE);
		this.leftButton.setLayoutParams(leftParams);
		this.leftButton.setGravity(Gravity.CENTER);
		this.leftButton.setPadding(ResourceUtil.dip2px(getContext(), 10), 0, 0, 0);
		// A resource id of 0 removes the background, so the button ends up with no background
		// rather than the white set above.
		this.leftButton.setBackgroundResource(0);
		this.leftButton.setOnClickListener(this.clickListener);

		this.rightButton = new Button(getContext());
		final LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
				ResourceUtil.dip2px(getContext(), 69), LinearLayout.LayoutParams.WRAP_CONTENT);
		this.rightButton.setLayoutParams(rightParams);
		this.rightButton.setGravity(Gravity.CENTER);
		this.rightButton.setBackgroundResource(0);
		this.rightButton.setOnClickListener(this.clickListener);

		this.titleView = new TextView(getContext());
		final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 gives the title all the spare space left by the fixed-size buttons and spinner.
		titleParams.weight = 1.0F;
		titleParams.gravity = Gravity.CENTER;
		this.titleView.setLayoutParams(titleParams);

		this.progressBar = new ProgressBar(getContext());
		final LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				ResourceUtil.dip2px(getContext(), 25),
				ResourceUtil.dip2px(getContext(), 25));
		this.progressBar
				.setLayoutParams(progressParams);
		// INVISIBLE rather than GONE keeps the spinner's space reserved, so showing it does not
		// shift the title.
		this.progressBar.setVisibility(View.INVISIBLE);

		// Types are applied before the params so that the params pushed to the buttons already
		// hold what setLeftViewType stored.
		this.setRightViewType(getRightViewParams().getViewType());
		this.setLeftViewType(getLeftViewParams().getViewType());

		this.setRightViewParam(getRightViewParams());
		this.setLeftViewParam(getLeftViewParams());

		this.setTitleViewParam(getTitleViewParam());
		this.addView(this.leftButton);
		this.addView(this.titleView);
		this.addView(this.progressBar);
		this.addView(this.rightButton);
	}
}
