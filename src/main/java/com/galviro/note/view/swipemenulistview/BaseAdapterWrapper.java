package com.galviro.note.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Shows the wrapped adapter's rows, each with the swipe menu that createMenu builds.
 */
abstract class BaseAdapterWrapper implements ListAdapter {

	private final Context context;
	private final ListAdapter adapter;

	BaseAdapterWrapper(Context context, ListAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
	}

	public abstract void createMenu(SwipeMenu menu);

	public abstract void onMenuItemClick(SwipeMenuView view, SwipeMenu menu, int index);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		if (convertView instanceof SwipeMenuLayout) {
			layout = (SwipeMenuLayout) convertView;
			adapter.getView(position, layout.contentView, parent);
			layout.setOffset(0);
		} else {
			SwipeMenu menu = new SwipeMenu(context);
			createMenu(menu);
			layout = new SwipeMenuLayout(context, adapter.getView(position, null, parent), new SwipeMenuView(this, menu));
		}
		layout.menuView.setPosition(position);
		return layout;
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}
}
