/*
 * Forwards swipe-menu events from the wrapped adapter to callbacks stored on the owning
 * SwipeMenuListView, reading them at event time so listeners set later still apply.
 */
package com.galviro.note.view.swipemenulistview;

import android.content.Context;
import android.widget.ListAdapter;

class SwipeMenuAdapterWrapper extends BaseAdapterWrapper {
	
		final SwipeMenuListView listView;

		SwipeMenuAdapterWrapper(SwipeMenuListView listView, Context context,
				ListAdapter adapter) {
			super(context, adapter);
			this.listView = listView;
		}

		@Override
		public void createMenu(SwipeMenu menu) {
			if (listView.menuCreator != null) {
				listView.menuCreator.create(menu);
			}
		}

		@Override
		public void onMenuItemClick(SwipeMenuView view, SwipeMenu menu,
				int index) {
			// Stays false when no item-click listener is set, so the close listener then runs; a
			// listener returning true skips it.
			boolean flag = false;
			if (listView.onMenuItemClickListener != null) {
				flag = listView.onMenuItemClickListener.onMenuItemClick(
						view.getPosition(), menu, index);
			}
			if (listView.menuCloseListener != null && !flag) {
				listView.menuCloseListener.onMenuClosed();
			}
		}
	}
