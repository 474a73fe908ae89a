/*
 * Shows an array of strings, one ChoiceView per row.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galviro.note.view.ChoiceView;

public class ChoiceAdapter extends BaseAdapter {

	private Context context;
	private String[] items;

	public ChoiceAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Row count and positions map straight onto the array, and getItemId returns the position
		// itself.
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChoiceView choiceView;
		// A recycled view is reused by casting it. This holds because this adapter only ever
		// creates ChoiceView rows.
		if (convertView == null) {
			choiceView = new ChoiceView(context);
		} else {
			choiceView = (ChoiceView) convertView;
		}

		choiceView.setText(items[position]);

		return choiceView;

	}

}
