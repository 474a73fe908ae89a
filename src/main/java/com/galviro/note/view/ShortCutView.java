/*
 * The constructor fills the layout through setShortCutSource, which removes old views and adds one
 * horizontal row per COLUMNS items, each cell built by createCell with an icon loaded through
 * ImageLoader and the shared click listener. fromButtons converts ButtonInfo entries into
 * HomeQuickItem objects for it, keeping their order.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.ButtonInfo;
import com.galviro.note.entity.HomeQuickItem;
import com.galviro.note.fragment.home.HomeFragment;
import com.galviro.note.util.ScreenUtil;
import com.galviro.note.util.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the home screen's shortcut buttons: rows of COLUMNS cells, each an icon over a
 * title. A cell is tagged with HomeFragment.SHORTCUT_TAG under its id and with its item under
 * id * 2, which is how the click listener finds the action.
 */
public class ShortCutView extends LinearLayout {

	private static final int COLUMNS = 4;

	private final View.OnClickListener listener;

	public ShortCutView(Context context, List<HomeQuickItem> items, View.OnClickListener listener) {
		super(context);
		this.listener = listener;
		setOrientation(VERTICAL);
		setShortCutSource(items, false);
	}

	public static List<HomeQuickItem> fromButtons(List<ButtonInfo> buttons) {
		List<HomeQuickItem> items = new ArrayList<HomeQuickItem>();
		for (ButtonInfo button : buttons) {
			items.add(new HomeQuickItem(button.getAction(), button.getIcon(), button.getTitle()));
		}
		return items;
	}

	/** Rebuilds the cells from items; refresh only tells that the page already showed. */
	public void setShortCutSource(List<HomeQuickItem> items, boolean refresh) {
		removeAllViews();
		LinearLayout row = null;
		// Item 0 opens the first row and every fourth item after it a new one, so row is always
		// set before the first addView.
		for (int i = 0; i < items.size(); i++) {
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			row.addView(createCell(items.get(i)), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		if (row != null) {
			// Pads a short last row with empty weighted cells so its items keep a quarter width;
			// e.g. 6 items leave 6 % 4 = 2, adding spacers for i = 2 and 3, while a multiple of 4
			// adds none.
			for (int i = items.size() % COLUMNS; i > 0 && i < COLUMNS; i++) {
				row.addView(new View(getContext()), new LayoutParams(0, 0, 1));
			}
		}
	}

	private View createCell(HomeQuickItem item) {
		LinearLayout cell = new LinearLayout(getContext());
		cell.setOrientation(VERTICAL);
		cell.setGravity(Gravity.CENTER);
		int padding = ScreenUtil.dip2px(getContext(), 8);
		cell.setPadding(0, padding, 0, padding);
		ImageView icon = new ImageView(getContext());
		int size = ScreenUtil.dip2px(getContext(), 36);
		cell.addView(icon, new LayoutParams(size, size));
		TextView title = new TextView(getContext());
		title.setText(item.getTitle());
		title.setTextColor(Color.DKGRAY);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		cell.addView(title);
		ImageLoader.with(getContext()).load(item.getIcon(), icon, R.drawable.home_little);
		// Setting the top byte makes the generated id usable as a key for setTag(int, Object),
		// which rejects keys whose top byte is below 2.
		int id = View.generateViewId() | 0x7f000000;
		cell.setId(id);
		cell.setTag(id, HomeFragment.SHORTCUT_TAG);
		cell.setTag(id * 2, item);
		cell.setOnClickListener(listener);
		return cell;
	}
}
