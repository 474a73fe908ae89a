/*
 * Renders a note's text. The type string decides the layout: type "3" shows the title in its own
 * view and the summary below it, while every other type hides the title view and puts the title
 * into the content view. A non-blank sign is formatted through the note_flag_pattern string and
 * placed in front of the title.
 */
package com.galviro.note.activity.note.optimization.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.galviro.note.R;
import com.galviro.note.activity.note.optimization.item.BaseItem;
import com.galviro.note.activity.note.optimization.item.ContentItem;
import com.galviro.note.util.CommonUtil;

public class ContentHolder extends BaseHolder {
    public TextView titleView;
    public TextView contentsView;

    public ContentHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUp() {
        mView.findViewById(R.id.porint).setVisibility(View.GONE);
        titleView = (TextView) mView.findViewById(R.id.title);
        contentsView = (TextView) mView.findViewById(R.id.contents);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void render(BaseItem baseItem) {
        if (baseItem instanceof ContentItem) {
            ContentItem contentItem = (ContentItem) baseItem;
            String sign = contentItem.sign;
            // Read on every render because mContext is only known after setContext.
            String pattern = mContext.getString(R.string.note_flag_pattern);

            if ("3".equals(contentItem.type)) {
                titleView.setVisibility(View.VISIBLE);
                if (CommonUtil.isBlank(sign)) {
                    titleView.setText(contentItem.title);
                } else {
                    // String.format fills the pattern with sign, and the title is appended after
                    // the formatted result.
                    titleView.setText(String.format(pattern, ((ContentItem) baseItem).sign) + contentItem.title);
                }
                contentsView.setText(contentItem.summry);
            } else {
                titleView.setVisibility(View.GONE);
                String title;
                // A title that is null or only whitespace shows "--" instead, whatever the sign
                // is.
                if (contentItem.title != null && contentItem.title.trim().length() > 0) {
                    title = contentItem.title;
                    if (CommonUtil.isBlank(sign)) {
                        contentsView.setText(title);
                    } else {
                        contentsView.setText(String.format(pattern, ((ContentItem) baseItem).sign) + title);
                    }
                } else {
                    contentsView.setText("--");
                }
            }

        }
    }


}
