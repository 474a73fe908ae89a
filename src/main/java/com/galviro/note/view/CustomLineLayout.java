/*
 * Builds a one-row list item in code from four children added in a fixed order: a square left
 * icon, a single-line black content text, a smaller gray right text and a right arrow image.
 * onMeasure sizes the icon and the arrow first and gives the two texts the width that is left.
 * onLayout centers every child vertically, pins the icon to the left and the arrow to the right
 * edge, stretches the content text between them and places the right text just before the arrow.
 * Both passes and onAttachedToWindow fetch children by index 0 to 3, so the add order in initViews
 * is a contract. Callers fill the row through setViews, setText and setColor.
 */
package com.galviro.note.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galviro.note.R;

public class CustomLineLayout extends ViewGroup {

    private final static String LOG_TAG = "CustomLineLayout";

    private ImageView leftImageView;

    private TextView contentTextView;

    private ImageView rightImageView;

    private TextView rightTextView;

    /**
     * The -1 margins and colors are placeholders; initViews replaces them from resources before
     * any child is created.
     */
    private int iconMargin = -1;

    private int contentMargin = -1;

    private int contentColor = -1;

    private int rightTextColor = -1;

    /**
     * Pixel side of the left icon; initViews overwrites the 48 with a dimension resource before
     * createLeftImageView reads it.
     */
    private int imageSize = 48;

    private int rightTextMargin = -1;

    private int defaultIconSize = 24;

    /**
     * Content text size in sp; the right text uses 14 sp instead.
     */
    private static final int DEFAULT_TEXT_SIZE = 16;

    /**
     * Loaded in initViews before createRightImageView sets it as that view's background.
     */
    private Drawable arrowDrawable = null;

    /**
     * The other two constructors chain into this one, so initViews runs once per instance
     * whichever constructor is used.
     */
    public CustomLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public CustomLineLayout(Context context) {
        this(context, null);
    }

    public CustomLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * Turns the left icon into a size-by-size square and re-applies iconMargin; setLayoutParams
     * asks for a new layout, and onMeasure picks the new size up through measureChildWithMargins.
     */
    public void setImageSize(int size) {
        imageSize = size;
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) leftImageView.getLayoutParams();
        marginLayoutParams.width = size;
        marginLayoutParams.height = size;
        marginLayoutParams.leftMargin = iconMargin;
        leftImageView.setLayoutParams(marginLayoutParams);
    }

    private void initViews(Context context) {
        this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textview_background));
        // Margins are read as pixel offsets, and the icon and content margins come from the same
        // dimension.
        this.iconMargin = context.getResources().getDimensionPixelOffset(R.dimen.four_image_hilder);
        this.contentMargin = context.getResources().getDimensionPixelOffset(R.dimen.four_image_hilder);
        this.rightTextMargin = context.getResources().getDimensionPixelOffset(R.dimen.candle_stickwidth);
        this.contentColor = context.getResources().getColor(R.color.black_color);
        this.rightTextColor = context.getResources().getColor(R.color.gray);

        arrowDrawable = context.getResources().getDrawable(R.drawable.icon_more_right);
        // imageSize must be set before createLeftImageView builds its square params from it.
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.home_retail_camps_text_size);
        leftImageView = createLeftImageView(context);
        contentTextView = createContentTextView(context);
        rightTextView = createRightTextView(context);
        rightImageView = createRightImageView(context);

        // This add order fixes the indices: 0 left icon, 1 content text, 2 right text, 3 arrow.
        this.addView(leftImageView);
        this.addView(contentTextView);

        this.addView(rightTextView);
        this.addView(rightImageView);

    }

    /**
     * measureChildWithMargins turns these fixed pixel sizes into EXACTLY specs, so the icon's size
     * ignores its drawable's own size.
     */
    private ImageView createLeftImageView(Context context) {
        ImageView imgView = new ImageView(context);
        MarginLayoutParams lp = new MarginLayoutParams(imageSize, imageSize);
        lp.leftMargin = iconMargin;
        imgView.setLayoutParams(lp);
        return imgView;
    }

    public TextView createContentTextView(Context context) {
        TextView contentView = new TextView(context);
        MarginLayoutParams marginLayoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Only half of contentMargin separates the content from the icon; a 16 px dimension would
        // give an 8 px gap.
        marginLayoutParams.leftMargin = this.contentMargin / 2;
        contentView.setLayoutParams(marginLayoutParams);
        contentView.setMaxLines(1);
        contentView.setTextColor(this.contentColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        return contentView;
    }

    /**
     * rightTextMargin becomes the gap between this text and the arrow in onLayout.
     */
    public TextView createRightTextView(Context context) {
        TextView contentView = new TextView(context);
        MarginLayoutParams marginLayoutParams = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        marginLayoutParams.rightMargin = rightTextMargin;
        contentView.setLayoutParams(marginLayoutParams);
        contentView.setMaxLines(1);
        contentView.setTextColor(this.rightTextColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return contentView;
    }

    /**
     * The arrow is a background, not an image source, so WRAP_CONTENT resolves to the drawable's
     * intrinsic size through the view's suggested minimum size.
     */
    private ImageView createRightImageView(Context context) {
        ImageView imgView = new ImageView(context);
        MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = iconMargin;
        imgView.setLayoutParams(lp);
        imgView.setBackgroundDrawable(arrowDrawable);
        return imgView;
    }

    /**
     * A GONE arrow drops out of onMeasure's width sums and lets onLayout extend the content text
     * to the right edge; requestLayout makes both passes run again.
     */
    public void setRightImageViewGone() {
        if (rightImageView != null) {
            rightImageView.setVisibility(View.GONE);
        }
        requestLayout();
        invalidate();
    }


    /**
     * The icon and then the arrow are measured against the spec minus padding and the width
     * already used; the two texts are then measured against a spec reduced by that used width.
     * width sums the icon, a visible arrow and the content text with their margins. Example: an
     * EXACTLY 1080 spec, no padding, a 48 px icon with a 16 px left margin and a 24 px arrow with
     * a 16 px right margin leave 1080 - 64 - 40 = 976 px for the texts.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.v(LOG_TAG, "onMeasure");
        int widthUsed = getPaddingLeft() + getPaddingRight();
        int heightUsed = getPaddingTop() + getPaddingBottom();
        View leftImageView = getChildAt(0);
        View contentTextView = getChildAt(1);
        View rightTextView = getChildAt(2);
        View rightImageView = getChildAt(3);
        measureChildWithMargins(leftImageView, widthMeasureSpec, widthUsed,
                heightMeasureSpec, heightUsed);
        MarginLayoutParams leftImgVgLpt = (MarginLayoutParams) leftImageView.getLayoutParams();
        widthUsed += leftImageView.getMeasuredWidth()
                + leftImgVgLpt.leftMargin + leftImgVgLpt.rightMargin;
        int width = leftImageView.getMeasuredWidth() + leftImgVgLpt.leftMargin;
        width += leftImgVgLpt.rightMargin;

        measureChildWithMargins(rightImageView, widthMeasureSpec, widthUsed,
                heightMeasureSpec, heightUsed);
        MarginLayoutParams marginLayoutParams = (MarginLayoutParams) rightImageView.getLayoutParams();
        // A GONE arrow is still measured but adds nothing to the used or the desired width.
        if (rightImageView.getVisibility() != GONE) {
            widthUsed += rightImageView.getMeasuredWidth()
                    + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin + rightImageView.getPaddingRight() + rightImageView.getPaddingLeft();
            width += rightImageView.getMeasuredWidth()
                    + marginLayoutParams.leftMargin;
            width += marginLayoutParams.rightMargin;
        }

        // The reduced specs keep the parent's mode, so under EXACTLY or AT_MOST a WRAP_CONTENT
        // text becomes AT_MOST the remaining size minus its own margins.
        int newWidthUsed = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - widthUsed, MeasureSpec.getMode(widthMeasureSpec));
        int newHeightUsed = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - heightUsed, MeasureSpec.getMode(heightMeasureSpec));

        measureChildWithMargins(contentTextView, newWidthUsed, 0,
                newHeightUsed, 0);
        MarginLayoutParams contentTextLpt = (MarginLayoutParams) contentTextView.getLayoutParams();
        width += contentTextView.getMeasuredWidth() + contentTextLpt.leftMargin;
        width += contentTextLpt.rightMargin;

        measureChildWithMargins(rightTextView, newWidthUsed, 0,
                newHeightUsed, 0);

        // resolveSize keeps the summed width under UNSPECIFIED, caps it under AT_MOST and takes
        // the spec size under EXACTLY.
        width = resolveSize(width, widthMeasureSpec);
        // Row height is the tallest of the four children plus the vertical padding.
        int height = Math.max(Math.max(leftImageView.getMeasuredHeight(), rightImageView.getMeasuredHeight()),
                Math.max(contentTextView.getMeasuredHeight(), rightTextView.getMeasuredHeight())) + heightUsed;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    /**
     * Positions are relative to this view, and each child is centered on half the measured height:
     * in a 96 px row a 48 px icon spans 24 to 72.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View leftImageView = getChildAt(0);
        View contentTextView = getChildAt(1);
        View rightTextView = getChildAt(2);
        View rightImageView = getChildAt(3);

        MarginLayoutParams leftImgVgLpt = (MarginLayoutParams) leftImageView.getLayoutParams();
        leftImageView.layout(leftImgVgLpt.leftMargin, getMeasuredHeight() / 2
                        - (leftImageView.getMeasuredHeight() / 2),
                leftImgVgLpt.leftMargin + leftImageView.getMeasuredWidth(), getMeasuredHeight() / 2
                        + (leftImageView.getMeasuredHeight() / 2));

        // The x where the content text's own left margin begins: the icon's left margin, width and
        // right margin.
        int leftMarginsSpace = 0;
        leftMarginsSpace += leftImgVgLpt.leftMargin
                + leftImageView.getMeasuredWidth() + leftImgVgLpt.rightMargin;

        MarginLayoutParams rightImgVgLpt = (MarginLayoutParams) rightImageView.getLayoutParams();
        rightImageView.layout(getMeasuredWidth()
                        - rightImageView.getMeasuredWidth()
                        - rightImgVgLpt.rightMargin,
                getMeasuredHeight() / 2
                        - (rightImageView.getMeasuredHeight() / 2),
                getMeasuredWidth() - rightImgVgLpt.rightMargin,
                getMeasuredHeight() / 2
                        + (rightImageView.getMeasuredHeight() / 2));
        int rightMarginsSpace = 0;
        // Right boundary for the content text: the full width when the arrow is GONE, otherwise
        // the width minus the arrow and both its margins, e.g. 1080 - (24 + 16) - 0 = 1040.
        boolean arrowGone = rightImageView.getVisibility() == GONE;
        int arrowSpace = arrowGone ? 0 : rightImageView.getMeasuredWidth() + rightImgVgLpt.rightMargin;
        rightMarginsSpace = getMeasuredWidth()
                - arrowSpace - (arrowGone ? 0 : rightImgVgLpt.leftMargin);

        MarginLayoutParams contentTextLpt = (MarginLayoutParams) contentTextView.getLayoutParams();
        // The right edge comes from the boundary, not the measured width, so the content frame
        // reaches the arrow; the right text, child 2, is drawn after it and sits over its right
        // part.
        contentTextView.layout(leftMarginsSpace + contentTextLpt.leftMargin,
                getMeasuredHeight() / 2
                        - (contentTextView.getMeasuredHeight() / 2),
                rightMarginsSpace - contentTextLpt.rightMargin, getMeasuredHeight()
                        / 2 + (contentTextView.getMeasuredHeight() / 2));


        MarginLayoutParams rightTextViewLpt = (MarginLayoutParams) rightTextView.getLayoutParams();
        // The right text ends just before the arrow. Its left edge subtracts the width and right
        // margin of a shown arrow and the text's own right margin.
        rightTextView.layout(getMeasuredWidth() - arrowSpace - rightTextViewLpt.rightMargin - rightTextView.getMeasuredWidth(),
                getMeasuredHeight() / 2
                        - (rightTextView.getMeasuredHeight() / 2),
                rightMarginsSpace - rightTextViewLpt.rightMargin, getMeasuredHeight()
                        / 2 + (rightTextView.getMeasuredHeight() / 2));

    }

    /**
     * A plain MarginLayoutParams subtype; the generate methods below return it so each child
     * carries margins, which the casts in setImageSize, onMeasure and onLayout need.
     */
    public static class CustomLineLayoutParams extends MarginLayoutParams {
        public CustomLineLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public CustomLineLayoutParams(int width, int height) {
            super(width, height);
        }

        public CustomLineLayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public CustomLineLayoutParams(LayoutParams source) {
            super(source);
        }
    }

    /**
     * Null arguments keep the current content; icons are set as backgrounds, so they stretch to
     * the view's bounds.
     */
    public void setViews(Drawable leftIcon, String label, Drawable rightIcon) {
        if (leftIcon != null)
            leftImageView.setBackgroundDrawable(leftIcon);

        if (label != null) {
            contentTextView.setText(label);
        }

        if (rightIcon != null) {
            rightImageView.setBackgroundDrawable(rightIcon);
        }
    }


    /**
     * Same as the three-argument form, plus the right text.
     */
    public void setViews(Drawable leftIcon, String label, CharSequence rightTextViewLable, Drawable rightIcon) {
        if (leftIcon != null)
            leftImageView.setBackgroundDrawable(leftIcon);

        if (label != null) {
            contentTextView.setText(label);
        }

        if (rightTextViewLable != null) {
            rightTextView.setText(rightTextViewLable);
        }

        if (rightIcon != null) {
            rightImageView.setBackgroundDrawable(rightIcon);
        }
    }

    /**
     * The null check covers the time after onDetachedFromWindow has cleared the field.
     */
    public void setColor(int color) {
        if (null != this.contentTextView) {
            this.contentTextView.setTextColor(color);
        }
    }

    /**
     * A null string keeps the current text.
     */
    public void setText(String info) {
        if (null != info && info.length() >= 0) {
            this.contentTextView.setText(info);
        }
    }

    /**
     * The int goes to TextView.setText(int), which treats it as a string resource id.
     */
    private void setText(int info) {
        if (info >= 0) {
            this.contentTextView.setText(info);
        }
    }

    public ImageView getLeftImageView() {
        return leftImageView;
    }

    public TextView getContentTextView() {
        return contentTextView;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * Re-reads the three references that onDetachedFromWindow clears, by the indices initViews set
     * up; rightTextView is never cleared, so it is not re-read.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        leftImageView = (ImageView) getChildAt(0);
        contentTextView = (TextView) getChildAt(1);
        rightImageView = (ImageView) getChildAt(3);
    }

    /**
     * 释放资源
     */
    @Override
    protected void onDetachedFromWindow() {
        // From here until the next attach, the getters for the left icon, content text and arrow
        // return null.
        super.onDetachedFromWindow();
        if (null != leftImageView) {
            leftImageView = null;
        }
        if (null != contentTextView) {
            contentTextView = null;
        }
        if (null != rightImageView) {
            rightImageView = null;
        }
    }

    /**
     * Children added without params get WRAP_CONTENT in both directions and zero margins.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CustomLineLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Reads the layout_margin attributes of children inflated from XML into this view.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CustomLineLayoutParams(getContext(), attrs);
    }

    /**
     * p is typed as ViewGroup.LayoutParams, so the LayoutParams overload is chosen and only width
     * and height are copied.
     */
    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams p) {
        return new CustomLineLayoutParams(p);
    }

}
