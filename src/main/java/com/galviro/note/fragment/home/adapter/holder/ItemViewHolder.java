/*
 * Base for the feed row holders. It keeps the row view, a context and a click listener; subclasses
 * find child views in bindViews and fill them per item in bindItem.
 */
package com.galviro.note.fragment.home.adapter.holder;

import android.content.Context;
import android.view.View;

import com.galviro.note.fragment.home.model.ContentItem2;

public abstract class ItemViewHolder {

	public View itemView;
	public Context context;
	public View.OnClickListener listener;

	public ItemViewHolder(View view) {
		itemView = view;
	}

	public abstract void bindViews();

	public abstract void bindItem(ContentItem2 item);

	/**
	 * Only the first non-null context and listener are kept. Later calls leave them unchanged.
	 */
	public void setContext(Context c) {
		if (context == null) {
			context = c;
		}
	}

	public void setListener(View.OnClickListener l) {
		if (listener == null) {
			listener = l;
		}
	}
}
