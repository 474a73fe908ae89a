/*
 * Shows a list of TextLinkInfo messages, each with a picture, a title, its kind as the summary
 * line and a formatted publish time. Row views are reused through a MessageViewHolder kept in the
 * view's tag.
 */
package com.galviro.note.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.entity.TextLinkInfo;
import com.galviro.note.util.DateUtil;
import com.galviro.note.util.glide.ImageLoader;

import java.util.List;

public class MainMessageAdapter extends ArrayAdapter<TextLinkInfo> {

    /**
     * The same list given to the superclass; getView reads rows from it directly.
     */
    List<TextLinkInfo> items;
    Context context;

    public MainMessageAdapter(Context context, int textViewResourceId,
                              List<TextLinkInfo> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageViewHolder holder;
        // Views are looked up once when a row is inflated; recycled rows reuse the holder from the
        // tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_more_events, null);
            holder = new MessageViewHolder();
            holder.logoView = (ImageView) convertView.findViewById(R.id.img_mainmessage_logo);
            holder.titleView = (TextView) convertView.findViewById(R.id.text_mainmessage_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.text_mainmessage_time);
            holder.summaryView = (TextView) convertView.findViewById(R.id.text_mainmessage_summary);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        TextLinkInfo entity = items.get(position);
        ImageLoader.with(context).load(entity.getPic_path(), holder.logoView, R.drawable.img_loading_large);
        holder.titleView.setText(entity.getTitle());
        // The summary line shows the item's kind, not a text excerpt.
        holder.summaryView.setText(entity.getKind());
        // pub_time is parsed as a long and formatted with the given pattern; a null or non-numeric
        // value throws NumberFormatException.
        holder.timeView.setText(DateUtil.formatMillis(Long.parseLong(entity.getPub_time()), "yyyy-MM-dd HH:mm"));
        return convertView;
    }

    class MessageViewHolder {
        ImageView logoView;
        TextView titleView;
        TextView timeView;
        TextView summaryView;
    }
}
