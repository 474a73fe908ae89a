/*
 * Html.ImageGetter used for LiveTalkAdapter's text. It keeps the adapter and a null TextView, and
 * returns null for every image source.
 */
package com.galviro.note.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

class TalkImageGetter implements Html.ImageGetter {
    final LiveTalkAdapter adapter;
    TextView textView;

    TalkImageGetter(LiveTalkAdapter adapter) {
        this.adapter = adapter;
        textView = null;
    }

    @Override
    public Drawable getDrawable(String source) {
        return null;
    }
}
