package com.galviro.note.view.swipemenulistview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The buttons of a row's swipe menu; a tap reaches the adapter with the button's index.
 */
class SwipeMenuView extends LinearLayout {

	private final BaseAdapterWrapper adapter;
	private final SwipeMenu menu;
	private int position;

	SwipeMenuView(final BaseAdapterWrapper adapter, final SwipeMenu menu) {
		super(menu.getContext());
		this.adapter = adapter;
		this.menu = menu;
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			final int index = i;
			SwipeMenuItem item = menu.getMenuItems().get(i);
			TextView button = new TextView(getContext());
			button.setText(item.getTitle());
			button.setTextColor(Color.WHITE);
			button.setGravity(Gravity.CENTER);
			button.setBackgroundDrawable(item.getBackground());
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.onMenuItemClick(SwipeMenuView.this, menu, index);
				}
			});
			addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
		}
	}

	int getMenuWidth() {
		int width = 0;
		for (SwipeMenuItem item : menu.getMenuItems()) {
			width += item.getWidth();
		}
		return width;
	}

	public int getPosition() {
		return position;
	}

	void setPosition(int position) {
		this.position = position;
	}
}
