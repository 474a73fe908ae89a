/*
 * Title bar layout for MainActivity that builds its own child views in initView: two fixed-width
 * buttons, a weighted centred title and a small progress bar. The stored left and right view types
 * are applied before setRightViewParam, setLeftViewParam and setTitleViewParam receive the stored
 * params. setLeftViewType maps a numeric type to a label and background resource and saves both
 * back into the left view params.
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

class TitleBarView2 extends TztTitleBarLayoutView {
	final MainActivity activity;

	TitleBarView2(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void initView(Context context) {
		this.setGravity(Gravity.CENTER_VERTICAL);
		this.setBackgroundResource(AppResourceHelper.getResourceId(getContext(),
				"tzt_titlebarbackground"));

		// The left button is 69dp wide with 20dp left padding. The white colour set first is
		// replaced when setBackgroundResource(0) removes the background a few lines below.
		leftButton = new Button(this.getContext());
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				AppResourceHelper.dipToPx(getContext(), 69),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		leftButton.setBackgroundColor(Color.WHITE);
		leftButton.setLayoutParams(param);
		leftButton.setGravity(Gravity.CENTER);
		leftButton.setPadding(AppResourceHelper.dipToPx(getContext(), 20), 0, 0, 0);

		leftButton.setBackgroundResource(0);
		// Both buttons use the same clickListener inherited from the base class.
		leftButton.setOnClickListener(this.clickListener);

		rightButton = new Button(this.getContext());
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
				AppResourceHelper.dipToPx(getContext(), 69),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		rightButton.setLayoutParams(param2);
		rightButton.setGravity(Gravity.CENTER);
		rightButton.setBackgroundResource(0);
		rightButton.setOnClickListener(this.clickListener);

		this.titleView = new TextView(this.getContext());
		param2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the title take all the width left over by the buttons and the progress
		// bar.
		param2.weight = 1;
		param2.gravity = Gravity.CENTER;
		this.titleView.setLayoutParams(param2);

		this.progressBar = new ProgressBar(getContext());
		this.progressBar.setLayoutParams(new LinearLayout.LayoutParams(
				AppResourceHelper.dipToPx(getContext(), 25), AppResourceHelper.dipToPx(
						getContext(), 25)));

		// INVISIBLE rather than GONE keeps the 25dp slot reserved, so showing progress later does
		// not shift the title.
		this.progressBar.setVisibility(View.INVISIBLE);

		// 按钮标志 参数
		this.setRightViewType(this.getRightViewParams().getViewType());
		// setLeftViewType stores its text and background in the left view params, and only then
		// does setLeftViewParam receive those params.
		this.setLeftViewType(this.getLeftViewParams().getViewType());

		setRightViewParam(this.getRightViewParams());
		setLeftViewParam(this.getLeftViewParams());
		setTitleViewParam(this.getTitleViewParam());

		// The add order fixes the horizontal layout from left to right: button, title, progress
		// bar, button.
		this.addView(leftButton);
		this.addView(titleView);
		this.addView(progressBar);
		this.addView(rightButton);
	}

	/**
	 * Maps a left-button type to a label and a background resource. Types 0, 1 and 3 get their own
	 * image backgrounds and no text. Types 2, 4, 5, 6, 10 and 15 get the common button background
	 * and a label. Type 11 gets that background with empty text, and types 12 to 14 store empty
	 * text and background 0. For example, type 10 stores the text "返回" and the id of
	 * tzt_titlebarbtnbackground.
	 */
	@Override
	public void setLeftViewType(int viewType) {
		String text = "";
		int backgroundId = 0;
		switch (viewType) {
		case 0:
			backgroundId = AppResourceHelper.getResourceId(this.getContext(),
					"tzt_titlebarsearchbackground");
			break;
		case 1:
			backgroundId = AppResourceHelper.getResourceId(this.getContext(),
					"tzt_titlebarmodifytextsizebg");
			break;
		case 2:
			text = "订阅";
			backgroundId = AppResourceHelper.getResourceId(this.getContext(),
					"tzt_titlebarbtnbackground");
			break;
		case 3:
			backgroundId = AppResourceHelper.getResourceId(this.getContext(),
					"tzt_titlebareditbackground");
			break;
		case 4:
			text = "我要开户";
			backgroundId = AppResourceHelper.getResourceId(this.getContext(),
					"tzt_titlebarbtnbackground");
			break;
		case 5:
			text = "在线客服";
			backgroundId = AppResourceHelper.getResourceId(this.getContext(),
					"tzt_titlebarbtnbackground");
			break;
		case 6:
			text = "筛选";
			backgroundId = AppResourceHelper.getResourceId(this.getContext(),
					"tzt_titlebarbtnbackground");
			break;
		case 10:
			text = "返回";
			backgroundId = AppResourceHelper.getResourceId(this.getContext(),
					"tzt_titlebarbtnbackground");
			break;
		case 11:
			backgroundId = AppResourceHelper.getResourceId(this.getContext(),
					"tzt_titlebarbtnbackground");
			text = "";
			break;
		case 12:
		case 13:
		case 14:
			break;
		case 15:
			text = "查看地图";
			backgroundId = AppResourceHelper.getResourceId(this.getContext(),
					"tzt_titlebarbtnbackground");
			break;
		default:
			// Any other type hides the left button and returns early, so the previous type,
			// background and text stay in the left params.
			leftButton.setVisibility(View.INVISIBLE);
			return;
		}
		getLeftViewParams().setViewType(viewType);
		getLeftViewParams().setBackgroundId(backgroundId);
		getLeftViewParams().setText(text);
	}
}
