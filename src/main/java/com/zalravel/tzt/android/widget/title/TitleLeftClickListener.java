package com.zalravel.tzt.android.widget.title;

import android.view.View;

/**
 * Clicks on a title bar: left button, a button that loads a page of the menu (98: first, 99: second), right button;
 * type is the button's view type.
 */
public interface TitleLeftClickListener {
	void onLeftClick(View view, int type);

	void onMenuClick(View view, int type);

	void onRightClick(View view, int type);
}
