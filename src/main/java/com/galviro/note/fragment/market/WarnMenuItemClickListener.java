/*
 * Handles taps on a warning row's swipe menu: index 0 shows the deleting toast with the row's id,
 * removes the row from the owner's items and refreshes the adapter. Other indexes do nothing.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.view.swipemenulistview.SwipeMenu;
import com.galviro.note.view.swipemenulistview.SwipeMenuListView;

class WarnMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
	final WarningFragment owner;

	WarnMenuItemClickListener(WarningFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			// The id is read before remove, because after removal the position points at the next
			// row or is out of range.
			owner.showDeletingToast(owner.items.get(position).getId());
			owner.items.remove(position);
			owner.adapter.notifyDataSetChanged();
			break;
		}
		return false;
	}

}
