package com.galviro.note.view;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.galviro.note.R;

/**
 * EmojiTextView's image getter: the drawable of an emoji tag's source, as large as the view's text.
 * Sources without a drawable give null, so Html shows its own placeholder.
 */
class EmojiImageGetter implements Html.ImageGetter {

    private final TextView view;

    EmojiImageGetter(TextView view) {
        this.view = view;
    }

    @Override
    public Drawable getDrawable(String source) {
        if (!"e005".equals(source)) {
            return null;
        }
        Drawable drawable = view.getResources().getDrawable(R.drawable.e005);
        int size = (int) view.getTextSize();
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
