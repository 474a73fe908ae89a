/*
 * Lets a list row be dragged by its handle and reports the move to a DropListener.
 * onInterceptTouchEvent claims a press inside the row's drag_handle view and records the row, its
 * position and the press height. onTouchEvent then slides that row with the finger and, on
 * release, picks the target position. While dragFrom is INVALID_POSITION, events get plain
 * ListView handling.
 */
package com.galviro.note.view.drag;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.galviro.note.R;

/**
 * A ListView whose rows are moved by their drag handle (the view with id drag_handle): the row
 * pressed on its handle follows the finger and is dropped on the row under it, which the drop
 * listener hears as drop(from, to).
 */
public class DragSortListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	/**
	 * INVALID_POSITION while no drag runs; onTouchEvent routes every event by it.
	 */
	private int dragFrom = INVALID_POSITION;
	private View draggedRow;
	private float downY;
	private final Rect handleRect = new Rect();

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			View handle = row == null ? null : row.findViewById(R.id.drag_handle);
			if (handle != null) {
				handle.getHitRect(handleRect);
				// getHitRect gives the handle's box in its parent's coordinates; this shifts it
				// into list coordinates so it can be tested against the touch point.
				offsetDescendantRectToMyCoords((View) handle.getParent(), handleRect);
				if (handleRect.contains((int) ev.getX(), (int) ev.getY())) {
					dragFrom = position;
					draggedRow = row;
					downY = ev.getY();
					// Returning true makes the list handle this down and the rest of the gesture
					// in onTouchEvent, where dragFrom is now set.
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// Press at y 200 and move to 260: the row is drawn 60 px lower.
				draggedRow.setTranslationY(ev.getY() - downY);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				draggedRow.setTranslationY(0);
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (to == INVALID_POSITION) {
					// A release above the list (negative y) drops on the first visible row; any
					// other point not on a row, such as below the last one, drops on the last
					// visible row.
					to = ev.getY() < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
				}
				int from = dragFrom;
				dragFrom = INVALID_POSITION;
				draggedRow = null;
				// A cancel, or a release back on the starting row, only ends the drag.
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && dropListener != null && to != from) {
					dropListener.drop(from, to);
				}
				break;
			default:
				break;
		}
		return true;
	}
}
