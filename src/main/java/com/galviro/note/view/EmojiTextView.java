/*
 * Renders the tokens %%e001%% to %%e005%% in plain text as inline images. Each text is
 * HTML-escaped, the tokens become img tags, Html.fromHtml builds image spans through
 * EmojiImageGetter, and each span is swapped for an EmojiImageSpan, which centers its drawable on
 * the line.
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
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {
    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Field initializers run after the superclass constructor, which may set text while this is
     * still null; setText then falls back to a fresh getter.
     */
    private Html.ImageGetter imageGetter = new EmojiImageGetter(this);

    @Override
    public void setText(final CharSequence text, BufferType type) {
        if (text != null) {
            String value = text.toString();
            // The plain text is escaped, its line breaks become br tags, and known tokens become
            // img tags. Html.fromHtml then asks imageGetter for each source.
            value = EmojiHtmlConverter.toEmojiTags(TextUtils.htmlEncode(value).replace("\n", "<br>"));
            Spanned spanned = Html.fromHtml(value,
                    imageGetter != null ? imageGetter : new EmojiImageGetter(this), null);
            ImageSpan[] spans = spanned.getSpans(0, spanned.length(),
                    ImageSpan.class);
            for (int i = 0; i < spans.length; i++) {
                ImageSpan span = spans[i];
                int start = spanned.getSpanStart(span);
                int end = spanned.getSpanEnd(span);
                Drawable d = span.getDrawable();
                com.galviro.note.view.EmojiTextView.EmojiImageSpan emoji = new EmojiImageSpan(
                        d, ImageSpan.ALIGN_BASELINE);
                // The cast relies on Html.fromHtml returning a SpannableStringBuilder; the new
                // span takes the old one's range before the old span is removed.
                SpannableStringBuilder b = (SpannableStringBuilder) spanned;
                b.setSpan(emoji, start, end,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                b.removeSpan(span);

            }
            super.setText(spanned, type);
            return;
        } else {
            super.setText(text, type);
            return;
        }
    }

    public class EmojiImageSpan extends ImageSpan {
        public EmojiImageSpan(Drawable b, int verticalAlignment) {
            super(b, verticalAlignment);
        }

        /**
         * Width is the drawable's right bound. The line metrics are centered on the image and
         * shifted up by a quarter of the font height: a 40 px image with a 32 px font gives ascent
         * -28 and descent 12.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable b = getDrawable();
            Rect rect = b.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight = rect.bottom - rect.top;
                int below = drHeight / 2 - fontHeight / 4;
                int above = drHeight / 2 + fontHeight / 4;
                fm.ascent = -above;
                fm.top = -above;
                fm.bottom = below;
                fm.descent = below;
            }
            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            canvas.save();
            int transY = 0;
            // Centers the drawable between the line's top and bottom, taking bounds.bottom as its
            // height: top 0, bottom 60 and a 40 px image give an offset of 10.
            transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();

        }

    }

    /**
     * replaceAll reads its first argument as a regex, but % is not special there, and htmlEncode
     * leaves % alone, so the tokens survive escaping.
     */
    public static final class EmojiHtmlConverter {
        public static String toEmojiTags(String text) {
            text = text.replaceAll("%%e001%%", "<img src=\"e001\"/>");
            text = text.replaceAll("%%e002%%", "<img src=\"e002\"/>");
            text = text.replaceAll("%%e003%%", "<img src=\"e003\"/>");
            text = text.replaceAll("%%e004%%", "<img src=\"e004\"/>");
            text = text.replaceAll("%%e005%%", "<img src=\"e005\"/>");
            return text;
        }
    }
}
