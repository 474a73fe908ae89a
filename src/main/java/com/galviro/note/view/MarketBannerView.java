/*
 * Draws market sectors as a row of bars, each showing its value above and its sector name below,
 * or a single default image instead. setData rescales each item's value against the largest one
 * into a height fraction. onDraw lays out the rectangles from the view's current size, paints the
 * bars and records a tap region for each bar. onTouchEvent treats a short press-and-release inside
 * a region as a tap and opens a ranking screen for that sector. Drawing has to run before tapping
 * works, since the regions are rebuilt only there.
 */
package com.galviro.note.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.galviro.note.R;
import com.galviro.note.activity.market.StockRankActivity;
import com.galviro.note.entity.MarketBanner;
import com.galviro.note.util.ScreenUtil;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MarketBannerView extends View {

    private float marginBottom;
    private float marginTop;
    private float marginLeft;
    private float marginRight;

    private Bitmap defaultBitmap;
    private Rect bitmapRect;
    private boolean useDefaultBitmap;

    private Paint paint;
    private DecimalFormat decimalFormat;

    private RectF outerRect = new RectF();
    private RectF plotRect = new RectF();
    private RectF barRect = new RectF();
    private List<MarketBanner> banners;
    private List<BarRegion> barRegions = new ArrayList<>();

    /**
     * Links a tap rectangle, running from the bar top to below its name, to the item drawn there.
     */
    private static class BarRegion {
        RectF bounds;
        Object banner;

        BarRegion(RectF bounds, Object banner) {
            this.bounds = bounds;
            this.banner = banner;
        }
    }

    public MarketBannerView(Context context) {
        super(context);
        init();
    }

    public MarketBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the attribute constructors read margins; the one-argument constructor keeps all
        // four at zero.
        readAttributes(context, attrs);
        init();
    }

    public MarketBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        init();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.MarketBannerView);
        // Values are read by raw index, so these positions must match the order of attributes in
        // R.styleable.MarketBannerView.
        marginBottom = styles.getDimension(0, 0.0f);
        marginTop = styles.getDimension(3, 0.0f);
        marginLeft = styles.getDimension(1, 0.0f);
        marginRight = styles.getDimension(2, 0.0f);
        styles.recycle();
    }

    private void init() {
        decimalFormat = new DecimalFormat("0.00");
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        setClickable(true);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 and keeps no alpha.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.market_banner_default, opts);
        // The source rectangle covers the whole image, which drawBitmap scales to fill outerRect.
        bitmapRect = new Rect();
        bitmapRect.left = 0;
        bitmapRect.top = 0;
        bitmapRect.right = defaultBitmap.getWidth();
        bitmapRect.bottom = defaultBitmap.getHeight();

        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(ScreenUtil.dp2px(getContext(),12));
    }

    private void layoutRects() {
        outerRect.left = marginLeft;
        outerRect.top = marginTop;
        outerRect.right = getWidth() - marginRight;
        outerRect.bottom = getHeight() - marginBottom;

        // The plot leaves room above for the value text (text size plus 10 dp) and below for the
        // name (text size plus 20 dp).
        plotRect.top = outerRect.top + paint.getTextSize() + ScreenUtil.dp2px(getContext(),10);
        plotRect.bottom = outerRect.bottom - (paint.getTextSize() + ScreenUtil.dp2px(getContext(),20));
        // Integer division trims the sides; for example a width of 1080 gives 1080/37 = 29, so
        // each side is inset by 58 px.
        plotRect.left = outerRect.left + getWidth() / 37 * 2;
        plotRect.right = outerRect.right - getWidth() / 37 * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutRects();
        String text;
        float textWidth;

        if (banners != null) {

            // BarRect.
            float barWidth = (plotRect.right - plotRect.left) / 11;
            float barSpace = barWidth * 2;
            float left = plotRect.left;
            // Regions are cleared on every draw, so in default-image mode none exist and taps hit
            // nothing.
            barRegions.clear();

            if (useDefaultBitmap) {
                canvas.drawBitmap(defaultBitmap, bitmapRect, outerRect, paint);
            } else {
                for (MarketBanner banner : banners) {
                    barRect.left = left;
                    barRect.right = barRect.left + barWidth;
                    barRect.bottom = plotRect.bottom;
                    // percent 1 reaches the plot top, and a banner with percent 0.5 rises half the
                    // plot height.
                    barRect.top = barRect.bottom - (plotRect.bottom - plotRect.top) * banner.percent;
                    paint.setColor(banner.top ? Color.parseColor("#e93030") : Color.parseColor("#00aa00"));
                    canvas.drawRect(barRect, paint);

                    //上面的指数。
                    text = (banner.top ? "" : "-") + decimalFormat.format(banner.value);
                    textWidth = paint.measureText(text);
                    canvas.drawText(text, barRect.left + (barRect.right - barRect.left - textWidth) / 2, barRect.top - ScreenUtil.dp2px(getContext(),10), paint);

                    //板块名称。
                    paint.setColor(Color.BLACK);
                    text = banner.type;
                    textWidth = paint.measureText(text);
                    float textHeight = barRect.bottom + ScreenUtil.dp2px(getContext(),20);
                    canvas.drawText(text, barRect.left + (barRect.right - barRect.left - textWidth) / 2, textHeight, paint);

                    int height = measureTextHeight(paint,text);
                    //记录点击区域。
                    barRegions.add(new BarRegion(new RectF(barRect.left, barRect.top, barRect.right, textHeight+height), banner));

                    left += barSpace;
                }
            }
        }
    }

    /**
     * Returns the pixel height of the string's tight bounds for the paint's current size.
     */
    public int measureTextHeight(Paint paint, String str){
        Rect rect= new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

    /**
     * 设置数据。
     * @param datas
     * @param useDefault 是否显示默认图片
     */
    public void setData(List<MarketBanner> datas, boolean useDefault) {
        useDefaultBitmap = useDefault;
        // A null or empty list keeps the previous items but still applies the default-image flag
        // and redraws.
        if(banners == null) {
            banners = new ArrayList<>();
        }
        if(datas != null && datas.size() != 0) {
            banners.clear();
            //百分比。
            float maxValue = maxValue(datas);
            for(MarketBanner data : datas){
                // Fractions are relative to the largest value; for example values 1.2 and 0.6 give
                // 1.0 and 0.5.
                data.percent = data.value / maxValue;
                banners.add(data);
            }
            // The caller's list is emptied after its items are copied into banners.
            datas.clear();
        }
        invalidate();
    }

    private float maxValue(List<MarketBanner> data) {
        // Starts from the first element, so the list must not be empty; setData checks this.
        float maxValue = data.get(0).value;
        float tempValue;
        for(int i =1; i<data.size();i++){
            tempValue = data.get(i).value;
            if(tempValue > maxValue){
                maxValue = tempValue;
            }
        }
        return maxValue;
    }

    float downX = 0;
    float downY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // A new press clears the cancel flag left by an earlier gesture.
                cancelled = false;

                downX = x;
                downY = y;
                break;

            case MotionEvent.ACTION_UP: {
                // Counts as a tap when the finger moved no farther than the system's touch slop.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Squared distances avoid a square root; with a slop of 24 px any move up to 576
                // squared pixels still counts as a tap.
                if ((downX - x) * (downX - x) + (downY - y) * (downY - y) <= slop * slop) {

                    if (!cancelled) {
                        if (hitBanner(x, y)) {
                            // A hit consumes the event without calling super, so the view's own
                            // click handling is skipped for that tap.
                            return true;
                        }
                    }
                }

                downX = 0;
                downY = 0;

                break;
            }

            case MotionEvent.ACTION_CANCEL:
                cancelled = true;
                break;

            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Starts true, so a release without a press seen first is never treated as a tap.
     */
    private boolean cancelled = true;

    public boolean hitBanner(float x, float y) {
        boolean hit = false;
        // The first region containing the point wins and opens its ranking screen.
        for (BarRegion region : barRegions) {
            if (region.bounds.contains(x, y)) {
                openRankActivity((MarketBanner) region.banner);
                hit = true;
                break;
            }
        }
        return hit;
    }

    /**
     * 打开排行榜。
     * @param banner
     */
    private void openRankActivity(MarketBanner banner) {
        Intent intent = new Intent();
        intent.setClass(getContext(), StockRankActivity.class);
        intent.putExtra("RankTitle", banner.type);
        intent.putExtra("RankCode", banner.code);
        // Tags containing 概念 are checked first; tags with neither marker, or a null tag, start no
        // activity.
        if(banner.tag != null && banner.tag.contains("概念")){
            intent.putExtra("RankType", "concept");
            getContext().startActivity(intent);
        }else if(banner.tag != null && banner.tag.contains("行业")){
            intent.putExtra("RankType", "trade");
            getContext().startActivity(intent);
        }

    }

}
