package com.galviro.note.view.swipemenulistview;

/**
 * Fills the swipe menu of a row.
 */
public interface MenuCreator {
	void create(SwipeMenu menu);
}
