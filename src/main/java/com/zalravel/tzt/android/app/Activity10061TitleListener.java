/*
 * Handles title bar clicks for Activity10061. The left button finishes the activity, and right and
 * menu clicks are ignored whatever their type.
 */
package com.zalravel.tzt.android.app;

import android.view.View;

import com.zalravel.tzt.android.widget.title.TitleLeftClickListener;

class Activity10061TitleListener implements TitleLeftClickListener {
	final Activity10061 activity;

	Activity10061TitleListener(Activity10061 activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick(View view, int type) {
		activity.finish();
	}

	@Override
	public void onRightClick(View view, int type) {
	}

	@Override
	public void onMenuClick(View view, int type) {
	}

}
