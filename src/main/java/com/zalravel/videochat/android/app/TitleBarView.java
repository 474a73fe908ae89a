/*
 * Title bar for Activity10061 that builds its own row of child views: a left button, a title that
 * fills the remaining width, a progress spinner and a right button, added in that order. initView
 * creates these views, applies the left and right view types and the stored parameters, and then
 * adds them. setLeftViewType acts only on type 11.
 */
package com.zalravel.videochat.android.app;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalravel.tzt.android.resource.AppResourceHelper;
import com.zalravel.tzt.android.widget.title.TztTitleBarLayoutView;

class TitleBarView extends TztTitleBarLayoutView{

	final Activity10061 activity;

	TitleBarView(Activity10061 activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * Type 11 turns the left view into a back button with a short background and the text 返回. Any
	 * other type leaves the left parameters untouched and does not record the type.
	 */
	@Override
	public void setLeftViewType(int leftViewType) {
		switch (leftViewType) {
		case 11:
			int resourceId = AppResourceHelper.getDrawableId(
					getContext(), "tzt_titlebarbtnbackgroundshort");
			getLeftViewParams().setViewType(
					leftViewType);
			getLeftViewParams().setBackgroundId(resourceId);
			getLeftViewParams().setText("返回");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void initView(Context context) {
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundResource(AppResourceHelper.getDrawableId(
				getContext(), "tzt_titlebarbackground"));
		// Both buttons are 69 dp wide and share the inherited clickListener; the left one gets 20
		// dp of left padding.
		leftButton = new Button(getContext());
		LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(
				AppResourceHelper.dipToPx(getContext(), 69),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		leftButton.setBackgroundColor(Color.WHITE);
		leftButton.setLayoutParams(leftLp);
		leftButton.setGravity(Gravity.CENTER);
		leftButton.setPadding(AppResourceHelper.dipToPx(getContext(), 20), 0,
				0, 0);
		leftButton.setBackgroundResource(0);
		leftButton.setOnClickListener(clickListener);
		rightButton = new Button(getContext());
		LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(
				AppResourceHelper.dipToPx(getContext(), 69),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rightButton.setLayoutParams(rightLp);
		rightButton.setGravity(Gravity.CENTER);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(clickListener);
		titleView = new TextView(getContext());
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the title take the width left over by the two 69 dp buttons and the 25 dp
		// spinner.
		titleLayoutParams.weight = 1.0F;
		titleLayoutParams.gravity = Gravity.CENTER;
		titleView.setLayoutParams(titleLayoutParams);
		progressBar = new ProgressBar(getContext());
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(
				AppResourceHelper.dipToPx(getContext(), 25),
				AppResourceHelper.dipToPx(getContext(), 25)));
		// INVISIBLE, unlike GONE, keeps the spinner's 25 dp slot while it is hidden, so the
		// title's width does not depend on the spinner's state.
		progressBar.setVisibility(View.INVISIBLE);
		// Types are applied before the parameter setters, so the background and text that type 11
		// writes into the left parameters are in place when setLeftViewParam applies them.
		setRightViewType(getRightViewParams().getViewType());
		setLeftViewType(getLeftViewParams().getViewType());
		setRightViewParam(getRightViewParams());
		setLeftViewParam(getLeftViewParams());
		setTitleViewParam(getTitleViewParam());
		addView(leftButton);
		addView(titleView);
		addView(progressBar);
		addView(rightButton);
	}

}
