/*
 * Builds one tappable white text view per OptionMenuItem inside this LinearLayout and passes a tap
 * to the click listener with the item's index and the item.
 */
package com.galviro.note.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row (or, with the vertical style, a column) of option menu entries; a tap reaches the listener
 * with the entry's position.
 */
public class OptionMenuView extends LinearLayout {

	public interface OnOptionMenuClickListener {
		boolean onOptionMenuClick(int position, OptionMenuItem menuItem);
	}

	private OnOptionMenuClickListener listener;

	public OptionMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnOptionMenuClickListener(OnOptionMenuClickListener listener) {
		this.listener = listener;
	}

	public void setOptionMenus(List<OptionMenuItem> items) {
		// Clearing first makes each call replace the previous entries.
		removeAllViews();
		// Ten dp in pixels, e.g. 30 at density 3: each entry gets that much padding at the sides
		// and half of it above and below.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			final int position = i;
			final OptionMenuItem item = items.get(i);
			TextView view = new TextView(getContext());
			view.setText(item.getTitle());
			view.setTextColor(Color.WHITE);
			view.setGravity(Gravity.CENTER);
			view.setPadding(padding, padding / 2, padding, padding / 2);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at tap time, so it may be set before or after the
					// entries.
					if (listener != null) {
						listener.onOptionMenuClick(position, item);
					}
				}
			});
			addView(view);
		}
	}
}
