/*
 * Lists the members' area as rows showing a NoteListItem title and a relative creation time. The
 * public constructor delegates to the private one and then keeps the same list as notes, which
 * getView reads and casts. Row views are reused through a VipZoneHolder.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.NoteListItem;
import com.galviro.note.util.DateUtil;

import java.util.List;

/**
 * 会员专区的adapter
 *
 */
public class VipZoneAdapter extends ArrayAdapter<Object> {

    /**
     * Assigned only after the delegated constructor returns; it is the same list given to the
     * superclass.
     */
    private List<Object> notes;

    public VipZoneAdapter(Context context, List<Object> objects) {
        this(context, 0, objects);
        this.notes = objects;
    }

    private VipZoneAdapter(Context context, int textViewResourceId, List<Object> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VipZoneHolder holder;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_vip_zone, null);
            holder = new VipZoneHolder();
            holder.contentView = (TextView) convertView.findViewById(R.id.content);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (VipZoneHolder) convertView.getTag();
        }

        // Elements are held as Object, but each one must be a NoteListItem or this cast throws.
        NoteListItem noteListItem = (NoteListItem) notes.get(position);
        holder.contentView.setText(noteListItem.title);
        long time = parseLongOrZero(noteListItem.create_time);
        holder.timeView.setText(DateUtil.formatRelative(time));
        return convertView;
    }

    /**
     * Returns 0 for null or non-numeric input; e.g. "abc" gives 0, which is then passed to
     * DateUtil.formatRelative.
     */
    private long parseLongOrZero(String num) {
        long result = 0;
        try {
            result = Long.parseLong(num);
        } catch (Exception e) {
        }
        return result;
    }

    private class VipZoneHolder {
        TextView contentView;
        TextView timeView;
    }
}
