package com.galviro.note.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomerSizeTextView extends TextView {

    private final static float MAX_TEXT_WIDTH = 200;

    private int currentTextSize = 30;

    public CustomerSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomerSizeTextView(Context context) {
        this(context, null);
    }

    public CustomerSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        Paint paintText = getPaint();
        String strContent = text.toString();
        float textWidth = paintText.measureText(strContent);
        if (textWidth > MAX_TEXT_WIDTH) {
            currentTextSize -= 2;
            setTextSize(TypedValue.COMPLEX_UNIT_SP, currentTextSize);
            setText(text);
            return;
        }
    }
}
