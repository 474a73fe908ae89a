/*
 * List adapter for the home feed that keeps its own copy of ContentItem2 entries and renders each
 * row through an ItemViewHolder stored as the row view's tag. It also serves as the click listener
 * for image cells: it reads the URL list and index stored on the tapped view and opens
 * ImageShowActivity with them.
 */
package com.galviro.note.fragment.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galviro.note.activity.ImageShowActivity;
import com.galviro.note.fragment.home.adapter.holder.ItemViewHolder;
import com.galviro.note.fragment.home.item.ItemViewFactory;
import com.galviro.note.fragment.home.model.ContentItem2;
import com.galviro.note.fragment.home.model.ItemType2;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private List<ContentItem2> items;

	public HomeAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = new ArrayList<ContentItem2>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentItem2 item = (ContentItem2) getItem(position);
		// A recycled view with no tag cannot be rebound, so a new one is built for the item's
		// type. The cast below relies on every row view carrying an ItemViewHolder as its tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = ItemViewFactory.createItemView(context, inflater,
					item.type);
		}
		ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
		holder.setContext(context);
		holder.setListener(this);
		holder.bindItem(item);
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {

		// View types are ItemType2 ordinals, so they always fall between 0 and getViewTypeCount()
		// - 1, as ListView requires.
		return items.get(position).type.ordinal();
	}

	@Override
	public int getViewTypeCount() {
		return ItemType2.values().length;
	}

	public void setItems(List<ContentItem2> list) {

		// The entries are copied in, so later changes to the caller's list do not reach the
		// adapter.
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public boolean isEmpty() {

		// This reports non-empty even with zero items, so an attached empty view never appears.
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return (position >= 0 && position < items.size()) ? items.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List getItems() {
		return items;
	}

	@Override
	public void onClick(View view) {
		// The tag keyed by the view's id holds the URL list and the tag keyed by id + 1 holds the
		// image index. ImagesViewHolder sets both.
		List<String> urls = (List<String>) view
				.getTag(view.getId());
		int position = (Integer) view.getTag(view.getId() + 1);
		Intent intent = new Intent(context, ImageShowActivity.class);
		intent.putExtra("URL", (ArrayList<String>) urls);
		intent.putExtra("position", position);
		// NEW_TASK lets startActivity work when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

}
