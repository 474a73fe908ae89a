package com.zalravel.tzt.android.app;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TitleLeftClickListener;

/**
 * The left title button closes Activity10061. Right and title taps do nothing.
 */
class Activity10061TitleListener implements TitleLeftClickListener {
	final Activity10061 activity;

	Activity10061TitleListener(Activity10061 u10061) {
		this.activity = u10061;
	}

	@Override
	public void onLeftClick(View paramView, int nType) {
		activity.finish();
	}

	@Override
	public void onRightClick(View paramView, int nType) {
	}

	@Override
	public void onMenuClick(View paramView, int nType) {
	}

}
