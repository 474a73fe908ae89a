/*
 * Shows PerformanceItem entries as performance_item rows with a title and a publication time,
 * keeping a view holder in each row's tag so recycled rows skip repeated findViewById calls.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.PerformanceItem;
import com.galviro.note.util.DateUtil;

import java.util.List;

public class PerformanceAdapter extends ArrayAdapter<PerformanceItem> {

    private List<PerformanceItem> items;
    private LayoutInflater inflater;

    public PerformanceAdapter(Context context, int resource,
            List<PerformanceItem> items) {
        super(context, resource, items);
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PerformanceItem item = items.get(position);
        PerformanceViewHolder holder;
        // New rows inflate the layout and store a holder in their tag, and recycled rows read it
        // back, so every row this adapter returns carries a PerformanceViewHolder.
        if (convertView == null) {
            holder = new PerformanceViewHolder();
            convertView = inflater.inflate(R.layout.performance_item, null);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.content);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (PerformanceViewHolder) convertView.getTag();
        }
        holder.contentView.setText(item.getTitle());
        // The raw pub_time and a day-level date pattern go to DateUtil.parseToMillis, whose result
        // becomes the time text.
        holder.timeView.setText(DateUtil.parseToMillis(item.getPub_time(),
                "yyyy-MM-dd"));
        return convertView;
    }

    private static class PerformanceViewHolder {
        private TextView contentView;
        private TextView timeView;
    }
}
