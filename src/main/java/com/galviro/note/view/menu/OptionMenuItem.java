package com.galviro.note.view.menu;

import android.view.MenuItem;

/**
 * One entry of an option menu: the id and title of a menu resource item.
 */
public class OptionMenuItem {

	private final int id;
	private final CharSequence title;

	public OptionMenuItem(MenuItem item) {
		this.id = item.getItemId();
		this.title = item.getTitle();
	}

	public int getId() {
		return id;
	}

	public CharSequence getTitle() {
		return title;
	}
}
