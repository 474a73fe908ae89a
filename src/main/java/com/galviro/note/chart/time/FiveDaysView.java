/*
 * Draws a multi-day price chart from a list of b_2 entries. setTimesList stores the list, fills in
 * a running average for each segment and finds the reference price, the largest absolute deviation
 * from it and the largest k() value. onDraw turns those numbers into pixel scales, then draws the
 * filled series and volume bars, the labels, and a touch cursor. setClosed must be called before
 * setTimesList for its reference price to be used.
 */
package com.galviro.note.chart.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galviro.note.chart.b_2;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 五日线
 */
public class FiveDaysView extends TimesBaseChart {
	private List<b_2> timesList;
	/**
	 * Horizontal slot count; setTimesList replaces it with the list size, so each entry gets one
	 * slot.
	 */
	private int maxPoints = 240;
    int lineColor = Color.RED;
    private int areaColor =Color.parseColor("#469cff");
    private int areaAlpha = 70;
	private float baseY, chartHeight, bottomY, gridStep;
	private float barWidth;
	/**
	 * firstPrice sits at the vertical middle of the upper chart, and maxDiff is the half-range
	 * drawn above and below it.
	 */
	private double firstPrice, maxDiff, maxVolume;
	private double priceScale;
	private float volumeScale;
	private boolean touching;
	private float touchX;
	/**
	 * Optional reference price; zero means the first entry's h() is used instead.
	 */
	private double closed;
	
	public FiveDaysView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public FiveDaysView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FiveDaysView(Context context) {
		super(context);
		init();
	}

	/**
	 * Touch starts disabled, so onTouchEvent returns false until the base-class flag touchEnabled
	 * is set.
	 */
	private void init() {
		super.setShowLowerChartTabs(false);
		super.setShowTopTitles(false);
		timesList = null;
		baseY = chartHeight = bottomY = gridStep = barWidth = 0;
		firstPrice = maxDiff = maxVolume = priceScale = volumeScale = 0;
		touching = false;
		touchX = 0;
		spaceMinute = 4;
		touchEnabled = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		if (timesList != null && timesList.size() > 0) {
			// Layout is recomputed on every draw so that size changes are picked up; for example,
			// a width of 484 with 240 points gives a barWidth of 2 px.
			baseY = upperChartBottom - 2;
			chartHeight = getUpperChartHeight() - 4;
			bottomY = getHeight() - 3;
			gridStep = getLowerChartHeight() - 2;
			barWidth = (getWidth() - 4) * 10f / 10f / maxPoints;
			// Maps maxDiff to half of chartHeight, so a chartHeight of 200 and a maxDiff of 0.5
			// give 200 px per unit; when maxDiff or maxVolume is zero, the previous scale
			// (initially 0) is kept.
			if (maxDiff > 0)
				priceScale = chartHeight / maxDiff / 2d;
			if (maxVolume > 0)
				volumeScale = gridStep / (float) maxVolume;
			// Labels are drawn over the series and the cursor line last, so each appears on top of
			// the earlier layers.
			drawSeries(canvas);
			drawLabels(canvas);
			drawCursor(canvas);
		}		
	}

	private void drawCursor(Canvas canvas) {
		if (touching) {
			float canvasWidth = getWidth();
			float boxWidth = 138 + 5;
			if (touchX < canvasWidth / 2) {
				float right = canvasWidth - 4;
				float left = canvasWidth - 4 - boxWidth;
			}
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setAlpha(150);
			canvas.drawLine(touchX, 2, touchX, bottomY, paint);
		}
	}
	/**
	 * Bottom-axis titles, each centred in one of several equal-width columns.
	 */
	List<String> xTitles;
	
    
    public List<String> getxTitles() {
		return xTitles;
	}

	public void setxTitles(List<String> xTitles) {
		this.xTitles = xTitles;
	}

	/**
	 * Writes five price levels on the left and the matching percent change from firstPrice on the
	 * right, stepping up from baseY by getLatitudeSpacing. Levels below the reference are green,
	 * the reference is black and levels above are red; right alignment estimates text width as
	 * length × fontSize / 2.
	 */
	private void drawLabels(Canvas canvas) {
		float canvasWidth = getWidth();
		final int fontSize = 22;
		final float padding = 2;
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		paint.setColor(Color.GREEN);
		DecimalFormat priceFormat = new DecimalFormat("#.##");
		// With firstPrice 10 and maxDiff 0.5, this prints "9.5", and the percent format turns
		// -0.05 into "-5%".
		String priceLabel = priceFormat.format(firstPrice - maxDiff);
		canvas.drawText(priceLabel, padding, baseY, paint);
		String rateLabel = new DecimalFormat("#.##%").format(-maxDiff
				/ firstPrice);
		canvas.drawText(rateLabel, canvasWidth - padding - 3
				- rateLabel.length() * fontSize / 2, baseY, paint);
		priceLabel = priceFormat.format(firstPrice - maxDiff * 0.5);
		canvas.drawText(priceLabel, padding, baseY - getLatitudeSpacing(), paint);
		rateLabel = new DecimalFormat("#.##%").format(-maxDiff * 0.5
				/ firstPrice);
		canvas.drawText(rateLabel, canvasWidth - padding - 3
				- rateLabel.length() * fontSize / 2, baseY - getLatitudeSpacing(), paint);
		priceLabel = priceFormat.format(firstPrice);
		paint.setColor(Color.BLACK);
		canvas.drawText(priceLabel, padding, baseY - getLatitudeSpacing() * 2, paint);
		String zeroRateLabel = "0.00%";
		canvas.drawText(zeroRateLabel, canvasWidth - padding - 4
				- zeroRateLabel.length() * fontSize / 2, baseY - getLatitudeSpacing() * 2,
				paint);
		paint.setColor(Color.RED);
		priceLabel = priceFormat.format(firstPrice + maxDiff * 0.5);
		canvas.drawText(priceLabel, padding, baseY - getLatitudeSpacing() * 3, paint);
		rateLabel = new DecimalFormat("#.##%").format(maxDiff * 0.5
				/ firstPrice);
		canvas.drawText(rateLabel, canvasWidth - padding - 4
				- rateLabel.length() * fontSize / 2, baseY - getLatitudeSpacing() * 3,
				paint);
		priceLabel = priceFormat.format(firstPrice + maxDiff);
		canvas.drawText(priceLabel, padding, fontSize, paint);
		rateLabel = new DecimalFormat("#.##%").format(maxDiff / firstPrice);
		canvas.drawText(rateLabel, canvasWidth - padding - 4
				- rateLabel.length() * fontSize / 2, fontSize, paint);
	
		paint.setColor(Color.BLACK);

		if(xTitles!=null&&xTitles.size()>0)
		{
			for(int i=0;i<xTitles.size();i++)
			{
				String label=xTitles.get(i);
				// With a width of 500 and 5 titles, each column is 100 px wide and the first label
				// is centred at x = 50.
				float avg=canvasWidth/xTitles.size();
				float x=avg*(i+1)-avg/2f-paint.measureText(label)/2;
				canvas.drawText(label, x, baseY+fontSize, paint);

			}
		}
	}
	
	/**
	 * Each entry i sits at x = 3 + barWidth × i; the previous iteration's x, y1 and y2 are the
	 * start of each line segment.
	 */
	private void drawSeries(Canvas canvas) {
		float x = 0, y1 = 0, y2 = 0;
		Path areaPath = new Path();
		Paint areaPaint = new Paint();
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(areaColor);
        areaPaint.setAlpha(areaAlpha);
		Paint linePaint = new Paint();
		for (int i = 0; i < timesList.size() && i < maxPoints; i++) {
			b_2 mc = timesList.get(i);
            linePaint.setStrokeWidth(3);   
			// The value firstPrice − maxDiff maps to baseY; with baseY at the bottom, firstPrice
			// 10, maxDiff 0.5 and priceScale 200, a value of 10.25 lands 150 px above baseY.
			float price1 = (float) (baseY - ((mc.h() + maxDiff - firstPrice) * priceScale));
			float price2 = (float) (baseY - ((mc.r() + maxDiff - firstPrice) * priceScale));
			if (i != 0) {
				// 收盘
				linePaint.setColor(this.lineColor);
                // An entry with a non-null F() gets no segment from the previous point, and no
                // segment is drawn into index 1.
                if(mc.F()==null&&i!=1)
				    canvas.drawLine(x, y1, 3 + barWidth * i, price1, linePaint);

				// 均价
				linePaint.setColor(Color.parseColor("#feb705"));
                if(mc.F()==null&&i!=1)
				    canvas.drawLine(x, y2, 3 + barWidth * i, price2, linePaint);
			}
			x = 3 + barWidth * i;
			// The area starts at baseY and follows price1. It is closed back down to baseY and
			// filled only at the last entry, so a single-entry list draws no area.
			if (i == 0) {
				areaPath.moveTo(x, baseY);
			} else if (i == timesList.size() - 1) {
				areaPath.lineTo(x, price1);
				areaPath.lineTo(x, baseY);
				areaPath.close();
				canvas.drawPath(areaPath, areaPaint);
			} else {
				areaPath.lineTo(x, price1);
			}
			
			y1 = price1;
			y2 = price2;
			// 成交量柱
			double volume = mc.k();
			// Bars are red when a() is positive and green otherwise.
			if (mc.a() > 0) {
                linePaint.setColor(Color.RED);
            }
			else {
                linePaint.setColor(Color.GREEN);
            }
            // Bars take half the slot minus 1 px, with a minimum of 2 px; a barWidth of 2 gives 0,
            // which is raised to 2.
            float wdith = barWidth / 2.0f - 1;
            if (wdith < 2)
                wdith = 2;
            linePaint.setStrokeWidth(wdith);
			// The largest k() value reaches the full gridStep height above bottomY.
			canvas.drawLine(x, bottomY, x, bottomY - (float) volume * volumeScale, linePaint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Uses the raw screen X; a press outside 2..width−2 returns false and leaves touching
			// unchanged.
			touchX = event.getRawX();
			if (touchX < 2 || touchX > getWidth() - 2)
				return false;
			touching = true;
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			touching = false;
			postInvalidate();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 设置分时数据列表
	 * 
	 * @param timesList
	 */
	public void setTimesList(List<b_2> timesList) {
        // A null or empty list is ignored, and the previous data stays drawn.
        if (timesList == null || timesList.size() <= 0) {
            return;
        }
        this.timesList = timesList;
        maxPoints = timesList.size();

        // running average price, restarted at every entry whose F() is set
        double dataForAvg = 0.0f;
        int segmentStart = 0;
        for (int index = 0; index < timesList.size(); index++) {
            b_2 vc = timesList.get(index);
            if(vc.F() != null)
            {
                segmentStart = index;
                dataForAvg = 0.0f;
            }
            dataForAvg += vc.h();

            // For example, with a segment starting at index 3, index 5 averages 3 entries.
            int length = index - segmentStart + 1;
            double avg = dataForAvg / length;
            vc.n(avg);
        }

        b_2 mc = timesList.get(0);
        double closed;
        closed = mc.h();
        // Zero counts as unset, so the first entry's h() becomes the reference.
        if (this.closed != 0.0f)
            closed = this.closed;

        double firstPrice = closed;
        double volume = mc.k();
        this.firstPrice = firstPrice;
        maxVolume = volume;
        maxDiff = 0;

        for (int i = 1; i < timesList.size() && i < maxPoints; i++) {
            mc = timesList.get(i);
            double price = mc.h();
            volume = mc.k();
            // The scan starts at index 1; with firstPrice 10 and later prices 10.3 and 9.6,
            // maxDiff becomes 0.4.
            maxDiff = (float) (maxDiff > Math.abs(price - this.firstPrice) ? maxDiff : Math.abs(price - this.firstPrice));
            maxVolume = maxVolume > volume ? maxVolume : volume;
        }
        // Schedules a redraw; postInvalidate may be called from a non-UI thread.
        postInvalidate();
    }

	public double getClosed() {
		return closed;
	}

	/**
	 * Read only by setTimesList, so a new value takes effect on the next list update.
	 */
	public void setClosed(double closed) {
		this.closed = closed;
	}

	public int getAreaAlpha() {
		return areaAlpha;
	}

	/**
	 * Paint alpha from 0 to 255 for the area fill, used on the next draw.
	 */
	public void setAreaAlph(int areaAlph) {
		this.areaAlpha = areaAlph;
	}
    public int getAreaColor() {
        return areaColor;
    }

    public void setAreaColor(int areaColor) {
        this.areaColor = areaColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

}
