/*
 * Placeholder holder that finds no views and binds nothing, so its row shows its layout exactly as
 * inflated.
 */
package com.galviro.note.fragment.home.adapter.holder;

import android.view.View;

import com.galviro.note.fragment.home.model.ContentItem2;

public class EmptyViewHolder extends ItemViewHolder {

	public EmptyViewHolder(View view) {
		super(view);
	}

	@Override
	public void bindViews() {
	}

	@Override
	public void bindItem(ContentItem2 item) {
	}
}
