package com.galviro.note.view.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under the finger to show their menu (built by the menu
 * creator); a tap on a menu button reaches the item click listener. One row is open at a time.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnMenuCloseListener {
		void onMenuClosed();
	}

	MenuCreator menuCreator;
	OnMenuItemClickListener onMenuItemClickListener;
	OnMenuCloseListener menuCloseListener;

	private final int touchSlop;
	private float downX;
	private float downY;
	private float startOffset;
	private boolean swiping;
	private SwipeMenuLayout touchedRow;
	private SwipeMenuLayout openRow;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(MenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new SwipeMenuAdapterWrapper(this, getContext(), adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
			touchedRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
			startOffset = touchedRow != null ? touchedRow.getOffset() : 0;
			if (openRow != null && openRow != touchedRow) {
				openRow.setOffset(0);
				openRow = null;
			}
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
			swiping = true;
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		return touchedRow != null && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
			swiping = true;
		}
		if (swiping && touchedRow != null) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_MOVE:
					touchedRow.setOffset(startOffset + ev.getX() - downX);
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					touchedRow.settle();
					openRow = touchedRow.isOpen() ? touchedRow : null;
					swiping = false;
					return true;
				default:
					break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
