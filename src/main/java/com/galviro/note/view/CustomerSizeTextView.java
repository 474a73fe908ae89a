/*
 * A TextView that shrinks its text size each time its text is set, until the text fits a fixed
 * pixel width.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomerSizeTextView extends TextView {

    private final static float MAX_TEXT_WIDTH = 200;

    private int currentTextSize = 30;

    private float defaultTextSize;

    public CustomerSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // super's constructor already set the text while defaultTextSize was still 0; setting it
        // again now runs the fitting.
        defaultTextSize = getTextSize();
        setText(getText());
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
        if (defaultTextSize <= 0) {
            return;
        }
        Paint paintText = getPaint();
        String strContent = getText().toString();
        // Each fit restarts from the original size, so a shorter text can grow back.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        float step = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, getResources().getDisplayMetrics());
        float textWidth = paintText.measureText(strContent);
        // With a 48 px default and density 3, step is 6 px: a text 260 px wide tries 42, then fits
        // at 36 (about 195 px); the loop also stops once the size is no more than one step.
        while (textWidth > MAX_TEXT_WIDTH && getTextSize() > step) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - step);
            textWidth = paintText.measureText(strContent);
        }
    }
}
