/*
 * Text view that turns the first pair of *** markers in plain String text into an inline image.
 * setText rewrites the markers as an HTML img tag and parses it with Html.fromHtml and the image
 * getter. It then swaps each resulting ImageSpan for a CenteredImageSpan, which centres the
 * drawable on its line. Other CharSequence types are shown unchanged.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class FlagTextView extends TextView {
    private Html.ImageGetter imgGetter = new ImageGetterImpl(FlagTextView.this);

    public FlagTextView(Context context) {
        super(context);
    }

    public FlagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlagTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        if (text instanceof String) {
            String str = text.toString();
            String htmlStr = ImgTagConverter.convertImgMarkers(str);
            Spanned htmlText = Html.fromHtml(htmlStr, imgGetter, null);
            ImageSpan[] imgSpans = htmlText.getSpans(0, htmlText.length(), ImageSpan.class);
            for (int i = 0; i < imgSpans.length; i++) {
                int start = htmlText.getSpanStart(imgSpans[i]);
                int end = htmlText.getSpanEnd(imgSpans[i]);
                Drawable dr = imgSpans[i].getDrawable();
                CenteredImageSpan centeredImageSpan = new CenteredImageSpan(dr, DynamicDrawableSpan.ALIGN_BASELINE);

                // This relies on Html.fromHtml returning a SpannableStringBuilder, so that spans
                // can be replaced in place.
                SpannableStringBuilder builder = (SpannableStringBuilder) htmlText;
                builder.setSpan(centeredImageSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                builder.removeSpan(imgSpans[i]);
            }
            super.setText(htmlText, type);
        } else {
            super.setText(text, type);
        }

    }

    public class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Drawable b, int verticalAlignment) {
            super(b, verticalAlignment);
        }

        @Override
        public int getSize(Paint paint, CharSequence text,
                           int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();

            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;

                // Line metrics are set so the line spans the drawable's height, with the baseline
                // a quarter font height below the drawable's middle. Example: a 40 px drawable and
                // a 32 px font give ascent -28 and descent 12.
                int top = drHeight / 2 - fontHeight / 4;
                int bottom = drHeight / 2 + fontHeight / 4;

                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;
            }

            // The width is the drawable's right bound, which equals its width when its bounds
            // start at 0.
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            // save and restore keep the translation from affecting later drawing.
            canvas.save();
            // Centres the drawable between the line's top and bottom. Example: top 0, bottom 60
            // and drawable bottom 40 give a shift of 10.
            int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    public static final class ImgTagConverter {

        /**
         * Only the first two *** are replaced: the first opens the tag and the second closes it.
         * So a ***x*** b becomes an img tag with src x between a and b, and any later markers stay
         * as text.
         */
        public static String convertImgMarkers(String str) {
            StringBuilder builder = new StringBuilder(str);
            String replacedStr = builder.toString();
            replacedStr = replacedStr.replaceFirst("\\*\\*\\*", "<img src=\"");
            replacedStr = replacedStr.replaceFirst("\\*\\*\\*", "\"/>");
            return replacedStr;
        }
    }
}
