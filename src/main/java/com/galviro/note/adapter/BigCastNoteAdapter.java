/*
 * Adapter that shows note items from a list held by reference, one float_window_item row each,
 * with an author name and a title line; rows are recycled through a view holder stored as the
 * row's tag. The title line falls back from the note title to the summary to the free content, and
 * whichever is chosen is parsed as HTML.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.BigCastNoteItem;

import java.util.ArrayList;

public class BigCastNoteAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BigCastNoteItem> notes;

	public BigCastNoteAdapter(Context context, ArrayList<BigCastNoteItem> macastNotes) {
		this.context = context;
		this.notes = macastNotes;
	}
	
	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteViewHolder viewHolder;
		BigCastNoteItem item = notes.get(position);
		// A fresh row is inflated and its two text views cached in the holder; a recycled row
		// takes the holder back from its tag, so the lookups run once per inflated row.
		if (convertView == null) {
			viewHolder = new NoteViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.float_window_item, null);
			viewHolder.name = (TextView)convertView.findViewById(R.id.name);
			viewHolder.title = (TextView)convertView.findViewById(R.id.title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (NoteViewHolder)convertView.getTag();
		}
		viewHolder.name.setText(item.getNote_author_name());
		viewHolder.title.setText(item.getNote_title());
		
		// The title wins when it is non-empty, even if it holds only spaces; the summary is used
		// only when it is non-blank after trimming; otherwise the free content is used, with null
		// turned into an empty string so fromHtml always gets a value.
		if (item.getNote_title() != null &&  item.getNote_title().length() > 0) {
			viewHolder.title.setText(Html.fromHtml(item.getNote_title()));
		} else if (item.getNote_summry() != null && item.getNote_summry().trim().length() > 0) {
			String summry = item.getNote_summry();
			viewHolder.title.setText(Html.fromHtml(summry));
			} else {
				String note = item.getFree_note_content() != null ? item.getFree_note_content() : "";
				viewHolder.title.setText(Html.fromHtml(note));
			}
		return convertView;
	}
	
	class NoteViewHolder {
		TextView name;
		TextView title;
	}

}
