/*
 * Builds the swipe menu for each warning row: one item with a red-orange background, 90dp wide and
 * with a fixed title, sized with the owner's activity. Because the item is added first it has
 * index 0, the index WarnMenuItemClickListener handles.
 */
package com.galviro.note.fragment.market;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.galviro.note.util.ScreenUtil;
import com.galviro.note.view.swipemenulistview.MenuCreator;
import com.galviro.note.view.swipemenulistview.SwipeMenu;
import com.galviro.note.view.swipemenulistview.SwipeMenuItem;

class WarnMenuCreator implements MenuCreator {

	final WarningFragment owner;

	WarnMenuCreator(WarningFragment owner) {
		this.owner = owner;
	}

	@Override
	public void create(SwipeMenu menu) {
		// owner.activity is set in onAttach, so the owner must already be attached when menus are
		// created.
		SwipeMenuItem item = new SwipeMenuItem(owner.activity);
		  item.setBackground(new ColorDrawable(Color.rgb(249, 0x3F,
		  0x25)));
		  item.setWidth(ScreenUtil.dpToPx(owner.activity, 90.0F));
		  item.setTitle("删除");

		menu.addMenuItem(item);
	}

}
