/*
 * Draws a candlestick view with indicator overlays. The price panel can carry SMA, BOLL or EMA
 * lines, and the lower panel can show volume bars, MACD lines and a histogram, KDJ lines or RSI
 * lines, chosen by two type strings. Each onDraw first recomputes the inherited value ranges
 * (maxValue, minValue, maxVolume, minVolume, bottomMaxValue, bottomMinValue) from the visible part
 * of the supplied lists, then lets the base class draw, then draws lines and legends that map
 * values to pixels using those ranges. For the line and MACD lists the visible window ends near
 * the last element and moves left by getDisplayOffset, while small offsets start at the
 * second-to-last element. Callers supply data through the setters, and changing a type string
 * requests a redraw.
 */
package com.galviro.note.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.galviro.note.chart.ChartCandle;
import com.galviro.note.chart.data.LineData;
import com.galviro.note.settings.AppConfigManager;
import com.galviro.note.util.NumberFormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the indicator series and display switches on top of the inherited candle chart; the ranges
 * it writes are inherited fields that the draw methods here read back within the same frame.
 */
public class NormUnionCandleStickChart extends UnionCandleStickChart {
	/**
	 * Lines overlaid on the price panel, each LineData giving values through getValue, a color and
	 * a display flag. computeTopExtremes also reads getVolume from these entries, and that sets
	 * the volume range used by drawVolumeBars.
	 */
	private List<LineData<ChartCandle>> topLinesData;
	/**
	 * Lines for the lower panel; the legends read entries 0, 1 and 2 by position, so list order
	 * decides which value gets which label.
	 */
	private List<LineData<ChartCandle>> bottomNormLineDatas;
	/**
	 * MACD histogram bars: a bar with high 0 is drawn as negative, from 0 down to its low, and a
	 * bar with low 0 as positive, up to its high.
	 */
	private List<ChartCandle> bottomStickData;
	/**
	 * Picks the lower-panel indicator, compared case-insensitively with NORM_VOLUMN, NORM_MACD,
	 * NORM_KDJ and NORM_RSI; any other value draws nothing in that panel.
	 */
	private String bottomNormType = "NORM_VOLUMN";
	/**
	 * Picks the price overlay among NORM_SMA, NORM_BOLL and NORM_EMA, case-insensitively; any
	 * other value draws no overlay and leaves valueRangeReady false after computeTopExtremes runs
	 * with data.
	 */
	private String topNormType = "NORM_SMA";
	/**
	 * Text sizes in pixels, passed to Paint.setTextSize for the lower and upper legends.
	 */
	private int bottomTipFontSize = 20;
	private int topTipFontSize = 24;
	/**
	 * Gates every price-panel overlay line and its legend in onDraw.
	 */
	private boolean showAverageLine = true;
	/**
	 * Gates the value legends for MACD, KDJ and RSI and the SMA, BOLL and EMA value rows; the BOLL
	 * title from drawBollLegend does not check it.
	 */
	private boolean drawNormLine = true;
	/**
	 * Used for AppConfigManager lookups in the RSI and KDJ legends; the other legends pass
	 * getContext() instead.
	 */
	private Context context;

	/**
	 * Each constructor stores the context and starts with an empty bar list, so drawMacdBars
	 * returns early and getLatestStickData returns null before any bars are set.
	 */
	public NormUnionCandleStickChart(Context context) {
		super(context);
		this.context = context;
		bottomStickData = new ArrayList<ChartCandle>();
	}

	public NormUnionCandleStickChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		bottomStickData = new ArrayList<ChartCandle>();
	}

	public NormUnionCandleStickChart(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		bottomStickData = new ArrayList<ChartCandle>();
	}

	/**
	 * Ranges are computed before super.onDraw so the base drawing and every overlay below work
	 * from the same values in this frame. The lower range is skipped while the lower panel is
	 * hidden.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (this.isDisplayBottomChart()) {
			this.computeBottomExtremes();
		}

		this.computeTopExtremes();

		super.onDraw(canvas);

		// Overlays and legends come after super.onDraw, so they paint over the candles.
		if ("NORM_SMA".equalsIgnoreCase(topNormType)) {
			if(showAverageLine){
				drawSmaLines(canvas);
				drawSmaValues(canvas);
			} 
		} else if ("NORM_BOLL".equalsIgnoreCase(topNormType)) {
			if(showAverageLine){
				drawBollLines(canvas);
				drawBollLegend(canvas);
			} 
		} else if ("NORM_EMA".equalsIgnoreCase(topNormType)) {
			if(showAverageLine){
				drawEmaLines(canvas);
				drawEmaValues(canvas);
			} 
		}

		// For MACD the lines are drawn before the histogram, so bars paint over line segments
		// where they cross.
		if (this.isDisplayBottomChart()) {
			if ("NORM_VOLUMN".equalsIgnoreCase(bottomNormType)) {
				drawVolumeBars(canvas);
			} else if ("NORM_MACD".equalsIgnoreCase(bottomNormType)) {
				drawBottomNormLines(canvas);
				drawMacdBars(canvas);
				// Macd Legend
				drawMacdLegend(canvas);
			} else if ("NORM_KDJ".equalsIgnoreCase(bottomNormType)) {
				drawKdjLines(canvas);
				// Kdj Legend
				drawKdjLegend(canvas);
			} else if ("NORM_RSI".equalsIgnoreCase(bottomNormType)) {
				drawRsiLines(canvas);
				// Rsi legend
				drawRsiLegend(canvas);
			}
		}
	}

	/**
	 * Writes the min and max of the visible overlay values and volumes into the inherited
	 * maxValue, minValue, maxVolume and minVolume. size counts how many sticks fit: a 300 px
	 * quadrant with 10 px sticks gives 30. A null or empty line list returns at once, keeping the
	 * previous range and valueRangeReady.
	 */
	public void computeTopExtremes() {
		if (topLinesData == null || topLinesData.isEmpty())
			return;
		
		// Cleared first and set true only after a supported overlay type finishes scanning, so for
		// any other type the flag stays false.
		valueRangeReady = false;
		// 计算所需要绘制的点的个数
		int size = (int) (this.getDataQuadrantWidth() / this.getStickWidth());

		if ("NORM_BOLL".equalsIgnoreCase(topNormType)
				|| "NORM_SMA".equalsIgnoreCase(topNormType)
				|| "NORM_EMA".equalsIgnoreCase(topNormType)) {
			for (int j = 0; j < topLinesData.size(); j++) {
				LineData<ChartCandle> normData = topLinesData.get(j);
				if (normData == null)
					break;
				List<ChartCandle> data = normData.getLineData();
				if (data == null || data.isEmpty())
					continue;
				// Offsets 0 and 1 both start at the second-to-last element. With 100 points and
				// size 30, i runs from 98 down to 69, thirty values, so the last element never
				// affects the range.
				if (this.getDisplayOffset() <= 1) {
					for (int i = data.size() - 2; i >= data.size() - size - 1
							&& i >= 0; i--) {
						if (j == 0 && i == data.size() - 2) {
							maxValue = data.get(i).getValue();
							minValue = data.get(i).getValue();
							maxVolume = data.get(i).getVolume();
							minVolume = data.get(i).getVolume();
						} else {
							// 刚开始均线数据部完整，最低价格是断档的0
							if (maxValue < data.get(i).getValue()) {
								maxValue = data.get(i).getValue();
							}
							if (minValue > data.get(i).getValue()) {
								minValue = data.get(i).getValue();
							}
							if (maxVolume < data.get(i).getVolume()) {
								maxVolume = data.get(i).getVolume();
							}
							if (minVolume > data.get(i).getVolume()) {
								minVolume = data.get(i).getVolume();
							}
						}
					}
				} else {
					// Larger offsets move the window left: offset 5 with 100 points and size 30
					// scans from 94 down to 64, thirty-one values, and i >= 0 ends the scan early
					// on short lists.
					for (int i = data.size() - this.getDisplayOffset() - 1; i >= data.size()
							- size - this.getDisplayOffset() - 1 && i >= 0; i--) {
						if (j == 0 && i == data.size() - this.getDisplayOffset() - 1) {
							maxValue = data.get(i).getValue();
							minValue = data.get(i).getValue();
							maxVolume = data.get(i).getVolume();
							minVolume = data.get(i).getVolume();
						} else {
							// 刚开始均线数据部完整，最低价格是断档的0
							if (maxValue < data.get(i).getValue()) {
								maxValue = data.get(i).getValue();
							}
							if (minValue > data.get(i).getValue()) {
								minValue = data.get(i).getValue();
							}
							if (maxVolume < data.get(i).getVolume()) {
								maxVolume = data.get(i).getVolume();
							}
							if (minVolume > data.get(i).getVolume()) {
								minVolume = data.get(i).getVolume();
							}
						}
					}
				}
			}
			// 需要考虑到均线数据不完整，最低价或者最集价为0的存在
			if (stickData.size() < 20 + 1) {
				for (int i = 0; i < stickData.size(); i++) {
					if (i != 0 && maxValue != 0 && minValue != 0) {
						if (maxValue < stickData.get(i).getHigh()) {
							maxValue = stickData.get(i).getHigh();
						}
						if (minValue > stickData.get(i).getLow()) {
							minValue = stickData.get(i).getLow();
						}
						if (maxVolume < stickData.get(i).getVolume()) {
							maxVolume = stickData.get(i).getVolume();
						}
						if (minVolume > stickData.get(i).getVolume()) {
							minVolume = stickData.get(i).getVolume();
						}
					} else {
						maxValue = stickData.get(i).getHigh();
						minValue = stickData.get(i).getLow();
						maxVolume = stickData.get(i).getVolume();
						minVolume = stickData.get(i).getVolume();
					}
				}
			}
			valueRangeReady = true;
		}
	}

	/**
	 * Sets bottomMaxValue and bottomMinValue for the lower panel from the visible part of each
	 * lower line and, for MACD, from the histogram bars. Its offset threshold is 2, where the top
	 * scan uses 1. For types other than KDJ, a null or empty line list returns early and keeps the
	 * previous range.
	 */
	public void computeBottomExtremes() {
		int size = (int) (this.getDataQuadrantWidth() / this.getStickWidth());

		// KDJ reads no data at all, so its lines are always scaled to 0..100.
		if ("NORM_KDJ".equalsIgnoreCase(bottomNormType)) {
			// 对于KDJ类型，y轴不代表具体的数值，而是一种比率比如100,80等等，所以设定固定的上限和下限
			bottomMaxValue = 100;
			this.bottomMinValue = 0;
		} else {
			if (bottomNormLineDatas == null || bottomNormLineDatas.isEmpty())
				return;
			for (int j = 0; j < bottomNormLineDatas.size(); j++) {
				List<ChartCandle> data = bottomNormLineDatas.get(j).getLineData();
				if (data == null || data.isEmpty())
					continue;
				// 考虑偏移的问题
				if (this.getDisplayOffset() <= 2) {
					// For offsets up to 2 the scan runs inclusively from size-2 down to
					// size-size-2: 100 points with size 30 give 98 down to 68, thirty-one values.
					for (int i = data.size() - 2; i >= data.size() - size - 2
							&& i >= 0; i--) {
						if (j == 0 && i == data.size() - 2) {
							bottomMaxValue = data.get(i).getValue();
							this.bottomMinValue = data.get(i).getValue();
						} else {
							if (bottomMaxValue < data.get(i).getValue()) {
								bottomMaxValue = data.get(i).getValue();
							}
							if (this.bottomMinValue > data.get(i).getValue()) {
								this.bottomMinValue = data.get(i).getValue();
							}
						}
					}
				} else {
					// Otherwise the scan starts at size-offset-1 and stops at size-size-offset:
					// offset 5 with 100 points and size 30 gives 94 down to 65, thirty values.
					for (int i = data.size() - this.getDisplayOffset() - 1; i >= data.size()
							- size - this.getDisplayOffset()
							&& i >= 0; i--) {
						if (j == 0 && i == data.size() - this.getDisplayOffset() - 1) {
							bottomMaxValue = data.get(i).getValue();
							this.bottomMinValue = data.get(i).getValue();
						} else {
							if (bottomMaxValue < data.get(i).getValue()) {
								bottomMaxValue = data.get(i).getValue();
							}
							if (this.bottomMinValue > data.get(i).getValue()) {
								this.bottomMinValue = data.get(i).getValue();
							}
						}
					}
				}
			}
	
			// macd的时候，bottomStickData含有正负的柱状，其中负的要高于最小值
			if ("NORM_MACD".equalsIgnoreCase(bottomNormType)
					&& bottomStickData != null && !bottomStickData.isEmpty()) {
				// 考虑偏移的问题
				if (this.getDisplayOffset() <= 2) {
					// Bar highs and lows widen the line range, so a negative bar pulls the minimum
					// below 0. The lower bound here is exclusive: 100 bars with size 30 scan 98
					// down to 69.
					for (int i = bottomStickData.size() - 2; i > bottomStickData
							.size() - size - 2
							&& i >= 0; i--) {
						if (bottomMaxValue < bottomStickData.get(i).getHigh()) {
							bottomMaxValue = bottomStickData.get(i).getHigh();
						}
						if (this.bottomMinValue > bottomStickData.get(i).getLow()) {
							this.bottomMinValue = bottomStickData.get(i).getLow();
						}
	
					}
				} else {
					// Larger offsets use an inclusive bound: offset 5 scans 94 down to 65.
					for (int i = bottomStickData.size() - this.getDisplayOffset() - 1; i >= bottomStickData
							.size() - size - this.getDisplayOffset()
							&& i >= 0; i--) {
						if (bottomMaxValue < bottomStickData.get(i).getHigh()) {
							bottomMaxValue = bottomStickData.get(i).getHigh();
						}
						if (this.bottomMinValue > bottomStickData.get(i).getLow()) {
							this.bottomMinValue = bottomStickData.get(i).getLow();
						}
	
					}
				}
			}
		}
	}

	public List<LineData<ChartCandle>> getTopLinesData() {
		return this.topLinesData;
	}

	/**
	 * Replaces the overlay lines that computeTopExtremes and the top draw methods read; unlike the
	 * type setters, no redraw is requested.
	 */
	public void setLinesData(List<LineData<ChartCandle>> data) {
		this.topLinesData = data;
	}

	/**
	 * Draws each displayed overlay line from right to left, one point per step of stickWidth + 1
	 * pixels, starting at the data end minus the trailing blank. size = floor(width / (stickWidth
	 * + 1)) + 1, capped at the list length minus one: 300 px with 9 px sticks gives 31.
	 */
	protected void drawSmaLines(Canvas canvas) {
		if (topLinesData == null || topLinesData.isEmpty())
			return;

		for (int j = 0; j < topLinesData.size(); j++) {
			LineData<ChartCandle> smaData = topLinesData.get(j);
			if (smaData == null || !smaData.isDisplay())
				continue;

			List<ChartCandle> data = smaData.getLineData();

			if (data == null)
				continue;

			Paint linePaint = new Paint();
			linePaint.setColor(smaData.getLineColor());
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(this.getLineStrokeWidth());

			// 计算所需要绘制的点的个数
			int size = (int) Math.floor(this.getDataQuadrantWidth()
					/ (this.getStickWidth() + 1)) + 1;

			if (size >= data.size()) {
				size = data.size() - 1;
			}

			float linePosition = this.getDataQuadrantEndX() - super.getTrailingBlankWidth(stickData.size());
			if (this.getDisplayOffset() <= 1) {
				PointF linePoint = null;
				// With offset 0 the first index is the last element, which is skipped (y stays 0)
				// but still uses one x step. The second-to-last element then only records a point,
				// and each later one draws a segment back to the previous point. With offset 1 the
				// loop starts at the second-to-last element, and its point sits at the starting x.
				for (int i = data.size() - 1 - this.getDisplayOffset(); i > data.size() - 1
						- size - this.getDisplayOffset() && i >= 0; i--) {

					float y = 0;
					if (i <= data.size() - 2) {
						float position = (float) data.get(i).getValue();
						// The top of the range maps to axisMarginTop: min 10, max 20, value 15,
						// panel 400 and both margins 5 give 5 + 395 × 0.5 = 202.5. Without the
						// lower panel, the x-axis title height and top margin are taken out of the
						// height instead.
						y = this.axisMarginTop + (float) ((getTopChartHeight() - this.axisMarginBottom)
								* (1 - ((position - minValue) / (maxValue - minValue))));
						if (!this.isDisplayBottomChart()) {
							y = (float) ((getTopChartHeight() - getAxisXTitleHeight() - axisMarginTop)
									* (1 - ((position - minValue) / (maxValue - minValue)))) + this.axisMarginTop;
						}
						
						if (i != data.size() - 2) {
							canvas.drawLine(linePoint.x, linePoint.y,
									linePosition, y, linePaint);
						}
					}
					linePoint = new PointF(linePosition, y);
					linePosition -= (1 + this.getStickWidth());
				}
			} else {
				PointF linePoint = null;
				// Larger offsets start at size-1-offset, and the first iteration only records its
				// point, so linePoint is set before any segment is drawn.
				for (int i = data.size() - 1 - this.getDisplayOffset(); i > data.size() - 1
						- size - this.getDisplayOffset() && i >= 0; i--) {

					float position = (float) data.get(i).getValue();
					float y = this.axisMarginTop + (float) ((getTopChartHeight() - this.axisMarginBottom)
							* (1 - ((position - minValue) / (maxValue - minValue))));

					if (!this.isDisplayBottomChart()) {
						y = (float) ((getTopChartHeight() - getAxisXTitleHeight() - axisMarginTop)
								* (1 - ((position - minValue) / (maxValue - minValue)))) + this.axisMarginTop;
					}
					
					if (i != data.size() - 1 - this.getDisplayOffset()) {
						canvas.drawLine(linePoint.x, linePoint.y, linePosition,
								y, linePaint);
					}

					linePoint = new PointF(linePosition, y);
					linePosition -= (1 + this.getStickWidth());

				}
			}

		}
	}

	/**
	 * Follows the same walk as drawSmaLines, but each y is clamped to getTopChartHeight() -
	 * bottomMargin so low band values do not draw below the panel's lower edge. An empty line list
	 * simply skips the loop.
	 */
	protected void drawBollLines(Canvas canvas) {
		if (topLinesData == null )
			return;
		for (int j = 0; j < topLinesData.size(); j++) {
			LineData<ChartCandle> bollData = topLinesData.get(j);
			if (bollData == null || !bollData.isDisplay())
				continue;

			List<ChartCandle> data = bollData.getLineData();

			if (data == null)
				continue;

			Paint linePaint = new Paint();
			linePaint.setColor(bollData.getLineColor());
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(this.getLineStrokeWidth());

			// 计算所需要绘制的点的个数
			int size = (int) Math.floor(this.getDataQuadrantWidth()
					/ (this.getStickWidth() + 1)) + 1;

			if (size >= data.size()) {
				size = data.size() - 1;
			}

			float linePosition = super.getDataQuadrantEndX() - super.getTrailingBlankWidth(stickData.size());
			if (this.getDisplayOffset() <= 1) {
				PointF linePoint = null;
				for (int i = data.size() - this.getDisplayOffset() - 1; i > data.size()
						- this.getDisplayOffset() - 1 - size && i >= 0; i--) {
					float y = 0;
					if (i <= data.size() - 2) {
						float position = (float) data.get(i).getValue();
						y = super.axisMarginTop
								+ (float) ((getTopChartHeight() - this.axisMarginBottom)
										* (1 - ((position - minValue) / (maxValue - minValue))));
						if (!this.isDisplayBottomChart()) {
							y = super.axisMarginTop + (float) ((getTopChartHeight()
									- getAxisXTitleHeight() - axisMarginTop)
									* (1 - ((position - minValue) / (maxValue - minValue))));
						}
						
						if (y >= getTopChartHeight() - bottomMargin) {
							y = getTopChartHeight() - bottomMargin;
						}

						if (i != data.size() - 2) {
							canvas.drawLine(linePoint.x, linePoint.y,
									linePosition, y, linePaint);
						}

					}
					linePoint = new PointF(linePosition, y);
					linePosition -= (1 + this.getStickWidth());
				}
			} else {
				PointF linePoint = null;
				for (int i = data.size() - 1 - this.getDisplayOffset(); i > data.size() - 1
						- this.getDisplayOffset() - size && i >= 0; i--) {
					float position = (float) data.get(i).getValue();
					float y = super.axisMarginTop
							+ (float) ((getTopChartHeight() - this.axisMarginBottom)
									* (1 - ((position - minValue) / (maxValue - minValue))));

					if (!this.isDisplayBottomChart()) {
						y = super.axisMarginTop + (float) ((getTopChartHeight()
								- getAxisXTitleHeight() - axisMarginTop)
								* (1 - ((position - minValue) / (maxValue - minValue))));
					}
					
					if (y >= getTopChartHeight() - bottomMargin) {
						y = getTopChartHeight() - bottomMargin;
					}

					if (i != data.size() - 1 - this.getDisplayOffset()) {
						canvas.drawLine(linePoint.x, linePoint.y, linePosition,
								y, linePaint);
					}

					linePoint = new PointF(linePosition, y);
					linePosition -= (1 + this.getStickWidth());
				}

			}

		}

	}

	/**
	 * Follows the same walk as drawSmaLines, but the first x is one stickWidth further left, so
	 * each EMA point sits one slot left of an SMA point with the same index.
	 */
	protected void drawEmaLines(Canvas canvas) {
		if (topLinesData == null )
			return;

		for (int j = 0; j < topLinesData.size(); j++) {
			LineData<ChartCandle> emaData = topLinesData.get(j);
			if (emaData == null || !emaData.isDisplay())
				continue;

			List<ChartCandle> data = emaData.getLineData();

			if (data == null)
				continue;

			Paint linePaint = new Paint();
			linePaint.setColor(emaData.getLineColor());
			linePaint.setStrokeWidth(this.getLineStrokeWidth());
			linePaint.setAntiAlias(true);

			// 计算所需要绘制的点的个数
			int size = (int) Math.floor(this.getDataQuadrantWidth()
					/ (this.getStickWidth() + 1)) + 1;

			if (size >= data.size()) {
				size = data.size() - 1;
			}

			float linePosition = super.getDataQuadrantEndX() - this.getStickWidth()
					- super.getTrailingBlankWidth(stickData.size());
			if (this.getDisplayOffset() <= 1) {
				PointF linePoint = null;
				for (int i = data.size() - 1 - this.getDisplayOffset(); i > data.size() - 1
						- this.getDisplayOffset() - size && i >= 0; i--) {
					float y = 0;
					if (i <= data.size() - 2) {
						float position = (float) data.get(i).getValue();
						y = this.axisMarginTop + (float) ((getTopChartHeight() - this.axisMarginBottom)
								* (1 - ((position - minValue) / (maxValue - minValue))));
						if (!this.isDisplayBottomChart()) {
							y = (float) ((getTopChartHeight() - getAxisXTitleHeight() - axisMarginTop)
									* (1 - ((position - minValue) / (maxValue - minValue)))) + this.axisMarginTop;
						}
						
						if (i != data.size() - 2) {
							canvas.drawLine(linePoint.x, linePoint.y,
									linePosition, y, linePaint);
						}

					}
					linePoint = new PointF(linePosition, y);
					linePosition -= (1 + this.getStickWidth());
				}
			} else {
				PointF linePoint = null;
				for (int i = data.size() - 1 - this.getDisplayOffset(); i > data.size() - 1
						- this.getDisplayOffset() - size && i >= 0; i--) {
					float position = (float) data.get(i).getValue();
					float y = this.axisMarginTop + (float) ((getTopChartHeight() - this.axisMarginBottom)
							* (1 - ((position - minValue) / (maxValue - minValue))));
					if (!this.isDisplayBottomChart()) {
						y = (float) ((getTopChartHeight() - getAxisXTitleHeight() - axisMarginTop)
								* (1 - ((position - minValue) / (maxValue - minValue)))) + this.axisMarginTop;
					}
					
					if (i != data.size() - 1 - this.getDisplayOffset()) {
						canvas.drawLine(linePoint.x, linePoint.y, linePosition,
								y, linePaint);
					}

					linePoint = new PointF(linePosition, y);
					linePosition -= (1 + this.getStickWidth());

				}

			}

		}
	}

	public List<LineData<ChartCandle>> getBottomNormLineDatas() {
		return bottomNormLineDatas;
	}

	/**
	 * Replaces the lower-panel lines without requesting a redraw.
	 */
	public void setButtomNormLineDatas(List<LineData<ChartCandle>> data) {
		this.bottomNormLineDatas = data;
	}

	/**
	 * Draws the lower lines for MACD, one point per stickWidth with no extra pixel, unlike the
	 * overlays. size = floor(width / stickWidth), capped at the list length minus one.
	 */
	protected void drawBottomNormLines(Canvas canvas) {
		if (bottomNormLineDatas == null )
			return;

		for (int j = 0; j < bottomNormLineDatas.size(); j++) {
			LineData<ChartCandle> normData = bottomNormLineDatas.get(j);
			if (normData == null || !normData.isDisplay())
				continue;

			List<ChartCandle> normDatas = normData.getLineData();
			if (normDatas == null)
				continue;

			Paint linePaint = new Paint();
			linePaint.setColor(normData.getLineColor());
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(this.getLineStrokeWidth());

			// 副图对于线来说，需要的点的数目就是图表宽度除以烛线宽度
			int size = (int) Math.floor(this.getDataQuadrantWidth() / this.getStickWidth());

			if (size >= normDatas.size()) {
				size = normDatas.size() - 1;
			}
			float linePosition = super.getDataQuadrantEndX() - super.getTrailingBlankWidth(stickData.size());


			if (this.getDisplayOffset() <= 1) {
				PointF linePoint = null;
				// As with the overlays, offset 0 skips the last element but still shifts x, and
				// the second-to-last element only records the first point.
				for (int i = normDatas.size() - 1 - this.getDisplayOffset(); i > normDatas
						.size() - 1 - size - this.getDisplayOffset() && i >= 0; i--) {
					float y = 0;
					if (i <= normDatas.size() - 2) {

						// y spans the lower panel below getTopChartHeight(). With panel 150, title
						// 20 and margin 5 the usable height is 150 - 20 - 2 - 5 = 123, so
						// bottomMinValue lands at topHeight + 128 and bottomMaxValue at topHeight
						// + 5.
						y = (float) ((getBottomChartHeight() - getAxisXTitleHeight() - 2 - axisMarginTop)
								* (1 - ((float) normDatas.get(i).getValue() - this.bottomMinValue)
										/ (bottomMaxValue - this.bottomMinValue)))
								+ getTopChartHeight() + axisMarginTop;
						if (i != normDatas.size() - 2) {
							canvas.drawLine(linePoint.x, linePoint.y,
									linePosition, y, linePaint);
						}
						
					}
					linePoint = new PointF(linePosition, y);
					
					linePosition -= this.getStickWidth();
				}
			} else {
				PointF linePoint = null;
				for (int i = normDatas.size() - 1 - this.getDisplayOffset(); i > normDatas
						.size() - 1 - getDisplayOffset() - size && i >= 0; i--) {
					float y = (float) ((getBottomChartHeight() - getAxisXTitleHeight() - 2 - axisMarginTop)
							* (1 - ((float) normDatas.get(i).getValue() - this.bottomMinValue)
									/ (bottomMaxValue - this.bottomMinValue)))
							+ getTopChartHeight() + axisMarginTop;
					
					if (i != normDatas.size() - 1 - this.getDisplayOffset()) {
						canvas.drawLine(linePoint.x, linePoint.y, linePosition,
								y, linePaint);
					}
					linePoint = new PointF(linePosition, y);
					linePosition -= this.getStickWidth();
				}
			}
		}
	}

	public List<ChartCandle> getBottomStickData() {
		return bottomStickData;
	}

	/**
	 * Replaces the MACD bars read by computeBottomExtremes, drawMacdBars and getLatestStickData,
	 * without a redraw.
	 */
	public void setButtomStickData(List<ChartCandle> data) {
		this.bottomStickData = data;
	}

	// 绘制副图烛线的成交量，一般称为volume。
	protected void drawVolumeBars(Canvas canvas) {
		// Walks stickData forward from getDisplayOffset for ceil(width / stickWidth) bars, placing
		// that index in the rightmost slot and later indexes further left. Heights scale by
		// maxVolume and minVolume, which only computeTopExtremes sets, so without overlay data the
		// volume range is whatever was last computed.
		if (stickData == null || stickData.size() <= 0)
			return;

		// 笔刷
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(this.getStickWidth());

		float rectPositionX = super.getDataQuadrantEndX() - this.getStickWidth()
				- super.getTrailingBlankWidth(stickData.size());

		int size = (int) Math.ceil(this.getDataQuadrantWidth() / this.getStickWidth());

		for (int i = this.getDisplayOffset(); i < this.getDisplayOffset()
				+ size; i++) {
			if (i >= stickData.size())
				break;

			ChartCandle candle = stickData.get(i);
			// Worked height: panel 150, bottomMargin 10, axisMarginBottom 5 and a volume halfway
			// through the range give 1 + 134 × 0.5 = 68 px, measured up from getHeight() -
			// bottomMargin.
			float y = 1.0f
					+ (float) ((getBottomChartHeight() - super.bottomMargin - super.axisMarginBottom - 1.0)
							* (candle.getVolume() - minVolume) / (maxVolume - minVolume));
			// Index 0 is never drawn but still takes a slot; candles with open <= close, including
			// flat ones, get the rise color.
			if (i >= 1) {
				// 根据开盘价与收盘价选择柱子的颜色
				if (candle.getOpen() <= candle.getClose()) {
					paint.setColor(this.getRiseColor());
				} else {
					paint.setColor(this.getFallColor());
				}

				// 当蜡烛图的宽度小于2的时候，不绘制成交量方柱
				if (this.getStickWidth() >= 2)
					canvas.drawRect(rectPositionX + 0.12f * this.getStickWidth(),
							getHeight() - super.bottomMargin - y, rectPositionX
									+ this.getStickWidth() - 0.12f * this.getStickWidth(),
							getHeight() - super.bottomMargin, paint);

			}

			// 为下一个柱子标志横向位置
			rectPositionX -= this.getStickWidth();
		}

		// Labels the top of the volume scale with maxVolume, at the left edge just below the price
		// panel.
		Paint chartLintPaint = new Paint();
		chartLintPaint.setColor(getAxisTextColor());
		chartLintPaint.setTextSize(getAxisTextSize());
		chartLintPaint.setAntiAlias(true);
		canvas.drawText(NumberFormatUtil.formatLargeNumber(maxVolume),
				getDataQuadrantStartX() + 5, getTopChartHeight() + getBottomLabelOffset() + getLabelTextHeight(),
				chartLintPaint);
	}

	protected void drawMacdBars(Canvas canvas) {
		// Draws each histogram bar as a 3 px vertical line at the centre of its slot, from the y
		// of its high to the y of its low. A bar with high 0 uses the fall color and one with low
		// 0 the rise color; a bar with both nonzero is not drawn.
		if (bottomStickData == null || bottomStickData.size() <= 0)
			return;

		// 笔刷
		Paint positiveBarPaint = new Paint();
		positiveBarPaint.setColor(this.getRiseColor());
		positiveBarPaint.setStrokeWidth(3);
		positiveBarPaint.setStyle(Paint.Style.STROKE);
		Paint negativeBarPaint = new Paint();

		negativeBarPaint.setStyle(Paint.Style.STROKE);
		negativeBarPaint.setStrokeWidth(3);
		negativeBarPaint.setColor(this.getFallColor());
		// size is the truncated width / stickWidth, and the first x is one stick left of the data
		// end minus the trailing blank, which matches drawVolumeBars.
		int size = (int) (this.getDataQuadrantWidth() / this.getStickWidth());

		float barPositionX = super.getDataQuadrantEndX() - this.getStickWidth()
				- super.getTrailingBlankWidth(stickData.size());

		// 考虑偏移的问题
		if (this.getDisplayOffset() <= 1) {
			// With offset 0 the last bar is skipped but still shifts x; the loop stops after size
			// bars or at index 0.
			for (int i = bottomStickData.size() - 1 - this.getDisplayOffset(); i > bottomStickData
					.size() - 1 - this.getDisplayOffset() - size && i >= 0; i--) {
				if (i <= bottomStickData.size() - 2) {
					ChartCandle candle = bottomStickData.get(i);
					// axisMarginTop is left out of y and added when drawing, which gives the same
					// mapping as drawBottomNormLines: a value equal to bottomMaxValue lands at
					// topHeight + axisMarginTop.
					float y = (float) ((getBottomChartHeight() - getAxisXTitleHeight() - 2 - axisMarginTop)
							* (1 - (candle.getHigh() - this.bottomMinValue) / (bottomMaxValue - this.bottomMinValue)) + getTopChartHeight());
					
					float y2 = (float) ((getBottomChartHeight() - getAxisXTitleHeight() - 2 - axisMarginTop)
							* (1 - (candle.getLow() - this.bottomMinValue) / (bottomMaxValue - this.bottomMinValue)) + getTopChartHeight());
							
					if (candle.getHigh() == 0) {
						// 阴线
						canvas.drawLine(barPositionX + this.getStickWidth() / 2,
								y + axisMarginTop, barPositionX + this.getStickWidth() / 2,
								y2 + axisMarginTop, negativeBarPaint);
					} else if (candle.getLow() == 0) {
						// 阳线
						canvas.drawLine(barPositionX + this.getStickWidth() / 2,
								y + axisMarginTop, barPositionX + this.getStickWidth() / 2,
								y2 + axisMarginTop, positiveBarPaint);
					}
				}

				// 为下一个柱子标志横向位置
				barPositionX -= this.getStickWidth();
			}
		} else {
			for (int i = bottomStickData.size() - 1 - this.getDisplayOffset(); i > bottomStickData
					.size() - 1 - this.getDisplayOffset() - size && i >= 0; i--) {
				ChartCandle candle = bottomStickData.get(i);
				float y = (float) ((getBottomChartHeight() - this.getAxisXTitleHeight() - 2 - axisMarginTop)
						* (1 - (candle.getHigh() - this.bottomMinValue) / (bottomMaxValue - this.bottomMinValue)) + getTopChartHeight());
				
				float y2 = (float) ((getBottomChartHeight() - this.getAxisXTitleHeight() - 2 - axisMarginTop)
						* (1 - (candle.getLow() - this.bottomMinValue) / (bottomMaxValue - this.bottomMinValue)) + getTopChartHeight());

				if (candle.getHigh() == 0) {
					// 阴线
					canvas.drawLine(barPositionX + this.getStickWidth() / 2,
							y + axisMarginTop, barPositionX + this.getStickWidth() / 2,
							y2 + axisMarginTop, negativeBarPaint);
				} else if (candle.getLow() == 0) {
					canvas.drawLine(barPositionX + this.getStickWidth() / 2,
							y + axisMarginTop, barPositionX + this.getStickWidth() / 2,
							y2 + axisMarginTop, positiveBarPaint);
				}

				// 为下一个柱子标志横向位置
				barPositionX -= this.getStickWidth();
			}
		}
	}

	/**
	 * The first x is the data end itself, with no trailing blank. For offsets up to 1, x moves
	 * only when a point is recorded, so the skipped last element takes no slot and the
	 * second-to-last sits at the right edge. size = floor(width / stickWidth) + 1, capped at the
	 * list length minus one.
	 */
	protected void drawRsiLines(Canvas canvas) {
		if (bottomNormLineDatas == null || bottomNormLineDatas.size() <= 0)
			return;

		if (this.getDisplayOffset() <= 1) {
			for (int j = 0; j < bottomNormLineDatas.size(); j++) {
				LineData<ChartCandle> normData = bottomNormLineDatas.get(j);
				if (normData == null || !normData.isDisplay())
					continue;

				List<ChartCandle> normDatas = normData.getLineData();
				if (normDatas == null)
					continue;

				Paint linePaint = new Paint();
				linePaint.setColor(normData.getLineColor());
				linePaint.setAntiAlias(true);
				linePaint.setStrokeWidth(this.getLineStrokeWidth());

				PointF linePoint = null;

				// 计算所需要绘制的点的个数
				int size = (int) Math.floor(this.getDataQuadrantWidth()
						/ this.getStickWidth()) + 1;

				if (size >= normDatas.size()) {
					size = normDatas.size() - 1;
				}
				float linePosition = super.getDataQuadrantEndX();

				for (int i = normDatas.size() - 1 - this.getDisplayOffset(); i > normDatas
						.size() - 1 - this.getDisplayOffset() - size && i >= 0; i--) {
					float y = 0;
					if (i <= normDatas.size() - 2) {
						y = (float) ((getBottomChartHeight() - getAxisXTitleHeight() - 2 - axisMarginTop)
								* (1 - ((float) normDatas.get(i).getValue() - this.bottomMinValue)
										/ (bottomMaxValue - this.bottomMinValue)) + getTopChartHeight())
								+ axisMarginTop;
						if (i != normDatas.size() - 2) {
							canvas.drawLine(linePoint.x, linePoint.y,
									linePosition, y, linePaint);
						}
						linePoint = new PointF(linePosition, y);
						linePosition -= this.getStickWidth();
					}
				}
			}
		} else {
			for (int j = 0; j < bottomNormLineDatas.size(); j++) {
				LineData<ChartCandle> normData = bottomNormLineDatas.get(j);
				if (normData == null || !normData.isDisplay())
					continue;

				List<ChartCandle> normDatas = normData.getLineData();
				if (normDatas == null)
					continue;

				Paint linePaint = new Paint();
				linePaint.setColor(normData.getLineColor());
				linePaint.setStrokeWidth(this.getLineStrokeWidth());
				linePaint.setAntiAlias(true);

				// 计算所需要绘制的点的个数
				int size = (int) Math.floor(this.getDataQuadrantWidth()
						/ this.getStickWidth()) + 1;

				if (size >= normDatas.size()) {
					size = normDatas.size() - 1;
				}
				float linePosition = super.getDataQuadrantEndX();

				// 考虑偏移的问题
				PointF linePoint = null;
				// Larger offsets shift x on every index, and the first point only seeds linePoint.
				for (int i = normDatas.size() - 1 - this.getDisplayOffset(); i > normDatas
						.size() - 1 - this.getDisplayOffset() - size && i >= 0; i--) {
					float y = (float) ((getBottomChartHeight() - getAxisXTitleHeight() - 2 - axisMarginTop)
							* (1 - ((float) normDatas.get(i).getValue() - this.bottomMinValue)
									/ (bottomMaxValue - this.bottomMinValue)) + getTopChartHeight())
							+ axisMarginTop;
					
					if (i != normDatas.size() - 1 - this.getDisplayOffset()) {
						canvas.drawLine(linePoint.x, linePoint.y, linePosition,
								y, linePaint);
					}
					linePoint = new PointF(linePosition, y);
					linePosition -= this.getStickWidth();
				}
			}
		}
	}

	/**
	 * Follows the same walk as drawRsiLines, except that for offsets up to 1 the first x also
	 * subtracts the trailing blank width; larger offsets start at the data end.
	 */
	protected void drawKdjLines(Canvas canvas) {
		if (bottomNormLineDatas == null || bottomNormLineDatas.size() <= 0)
			return;

		if (this.getDisplayOffset() <= 1) {
			for (int j = 0; j < bottomNormLineDatas.size(); j++) {
				LineData<ChartCandle> normData = bottomNormLineDatas.get(j);
				if (normData == null || !normData.isDisplay())
					continue;

				List<ChartCandle> normDatas = normData.getLineData();
				if (normDatas == null)
					continue;

				Paint linePaint = new Paint();
				linePaint.setColor(normData.getLineColor());
				linePaint.setAntiAlias(true);
				linePaint.setStrokeWidth(this.getLineStrokeWidth());

				PointF linePoint = null;

				// 计算所需要绘制的点的个数
				int size = (int) Math.floor(this.getDataQuadrantWidth()
						/ this.getStickWidth()) + 1;

				if (size >= normDatas.size()) {
					size = normDatas.size() - 1;
				}
				float linePosition = super.getDataQuadrantEndX() - super.getTrailingBlankWidth(stickData.size());

				for (int i = normDatas.size() - 1 - this.getDisplayOffset(); i > normDatas
						.size() - 1 - this.getDisplayOffset() - size && i >= 0; i--) {
					float y = 0;
					if (i <= normDatas.size() - 2) {
						y = (float) ((getBottomChartHeight() - getAxisXTitleHeight() - 2 - axisMarginTop)
								* (1 - ((float) normDatas.get(i).getValue() - this.bottomMinValue)
										/ (bottomMaxValue - this.bottomMinValue)) + getTopChartHeight())
								+ axisMarginTop;
						if (i != normDatas.size() - 2) {
							canvas.drawLine(linePoint.x, linePoint.y,
									linePosition, y, linePaint);
						}
						linePoint = new PointF(linePosition, y);
						linePosition -= this.getStickWidth();
					}
				}
			}
		} else {
			for (int j = 0; j < bottomNormLineDatas.size(); j++) {
				LineData<ChartCandle> normData = bottomNormLineDatas.get(j);
				if (normData == null || !normData.isDisplay())
					continue;

				List<ChartCandle> normDatas = normData.getLineData();
				if (normDatas == null)
					continue;

				Paint linePaint = new Paint();
				linePaint.setColor(normData.getLineColor());
				linePaint.setStrokeWidth(this.getLineStrokeWidth());
				linePaint.setAntiAlias(true);

				// 计算所需要绘制的点的个数
				int size = (int) Math.floor(this.getDataQuadrantWidth()
						/ this.getStickWidth()) + 1;

				if (size >= normDatas.size()) {
					size = normDatas.size() - 1;
				}
				float linePosition = super.getDataQuadrantEndX();

				// 考虑偏移的问题
				PointF linePoint = null;
				for (int i = normDatas.size() - 1 - this.getDisplayOffset(); i > normDatas
						.size() - 1 - this.getDisplayOffset() - size && i >= 0; i--) {
					float y = (float) ((getBottomChartHeight() - getAxisXTitleHeight() - 2 - axisMarginTop)
							* (1 - ((float) normDatas.get(i).getValue() - this.bottomMinValue)
									/ (bottomMaxValue - this.bottomMinValue)) + getTopChartHeight())
							+ axisMarginTop;
					if (i != normDatas.size() - 1 - this.getDisplayOffset()) {
						canvas.drawLine(linePoint.x, linePoint.y, linePosition,
								y, linePaint);
					}
					linePoint = new PointF(linePosition, y);
					linePosition -= this.getStickWidth();
				}
			}
		}
	}

	public String getBottomNormType() {
		return bottomNormType;
	}

	/**
	 * Requests a redraw through postInvalidate, which works from any thread, and then calls
	 * notifyChartChanged(this); the next onDraw recomputes the ranges for the new type.
	 */
	public void setButtomNormType(String data) {
		this.bottomNormType = data;
		super.postInvalidate();
		super.notifyChartChanged(this);
	}

	public String getTopNormType() {
		return topNormType;
	}

	/**
	 * Triggers the same redraw and notification as the lower type setter.
	 */
	public void setTopNormType(String data) {
		this.topNormType = data;
		super.postInvalidate();
		super.notifyChartChanged(this);
	}

	/**
	 * Returns the bar at the right edge: the second-to-last for offsets up to 1, otherwise
	 * size-1-offset (100 bars with offset 5 gives index 94). It returns null when there are no
	 * bars; a single bar with offset up to 1 gives index -1 and throws, which drawMacdLegend
	 * catches.
	 */
	public ChartCandle getLatestStickData() {
		if (bottomStickData == null || bottomStickData.isEmpty())
			return null;
		if (this.getDisplayOffset() <= 1) {
			return bottomStickData.get(bottomStickData.size() - 2);
		} else {
			return bottomStickData.get(bottomStickData.size() - 1
					- this.getDisplayOffset());
		}
	}

	// 给定位置，获取某个曲线上的点的数据
	public ChartCandle getBottomNormPointAt(int index) {
		// Uses the same index rule as getLatestStickData, applied to lower line number index. A
		// missing line or a list that is too short throws instead of returning null, so every
		// legend wraps these calls in try blocks.
		if (bottomNormLineDatas == null || bottomNormLineDatas.isEmpty())
			return null;

		// 考虑位移的问题
		if (this.getDisplayOffset() <= 1) {
			return (ChartCandle) (bottomNormLineDatas.get(index).getLineData()
					.get((bottomNormLineDatas.get(index).getLineData().size() - 2)));
		} else {
			return (ChartCandle) (bottomNormLineDatas.get(index).getLineData()
					.get((bottomNormLineDatas.get(index).getLineData().size() - 1)
							- this.getDisplayOffset()));
		}
	}

	// 绘制Macd的图例
	public void drawMacdLegend(Canvas canvas) {
		// Each lookup has its own try, so a missing DEA line still leaves DIF shown. The whole
		// legend is skipped only when no histogram bar is found.
		if (drawNormLine) {
			ChartCandle dif = null, dea = null, macd = null;
			try {
				dif = this.getBottomNormPointAt(0);
			} catch (Exception e) {
			}
			try {
				dea = this.getBottomNormPointAt(1);
			} catch (Exception e) {
			}
			try {
				macd = this.getLatestStickData();
			} catch (Exception e) {

			}

			Paint tipPaint = new Paint();
			tipPaint.setColor(Color.WHITE);
			tipPaint.setAntiAlias(true);
			tipPaint.setTextSize(bottomTipFontSize);

			if(macd != null){
				// Holds the bar's signed size: its high when positive, otherwise its low.
				double position = 0;
				if (macd.getHigh() > 0) {
					position = macd.getHigh();
				} else {
					position = macd.getLow();
				}
	
				if (macd.getHigh() == 0) {
					tipPaint.setColor(this.getFallColor());
				} else if (macd.getLow() == 0) {
					tipPaint.setColor(this.getRiseColor());
				}
	
				// The legend row sits at the top of the lower panel, with its baseline at
				// getTopChartHeight() - 3 + axisMarginTop - axisMarginBottom plus one font height.
				float baseTipY = getTopChartHeight() - 3 + axisMarginTop - axisMarginBottom;
				Paint.FontMetricsInt fontMetrics = tipPaint.getFontMetricsInt();
				int fontHeight = fontMetrics.bottom - fontMetrics.top;
	
				String text = "MACD(" + AppConfigManager.getInstance(getContext()).getMacdShortPeriod()
						+ " ," + AppConfigManager.getInstance(getContext()).getMacdLongPeriod()
						+ " ," + AppConfigManager.getInstance(getContext()).getMacdSignalPeriod() + ")";
				tipPaint.setColor(Color.parseColor("#343c48"));
				canvas.drawText(text, 4, baseTipY + fontHeight, tipPaint);
	
				String difText = "DIF=" + (dif != null ? formatValue(dif.getValue()) : 0);
				tipPaint.setColor(Color.parseColor("#00f4a7"));
				// Each later item starts 10 px after the measured width of the text before it, so
				// all x positions chain off the title width.
				float offset = tipPaint.measureText(text + " ");
				canvas.drawText(difText, 4 + offset + 10, baseTipY + fontHeight,
						tipPaint);
	
				String deaText = " DEA=" + (dea != null ? formatValue(dea.getValue()) : 0);
				tipPaint.setColor(Color.parseColor("#fe4a87"));
				canvas.drawText(deaText,
						4 + tipPaint.measureText(difText) + offset + 10, baseTipY
								+ fontHeight, tipPaint);
	
				String macdText = " MACD=" + formatValue(position);
				// When both lines are present, the value shown is 2 × (DIF - DEA); for example 0.5
				// and 0.3 give 0.4. Otherwise the bar's own value is used.
				macdText = dif != null && dea != null ? (" MACD=" + formatValue(2 * (dif.getValue() - dea.getValue()))) : macdText;
	
				// The MACD value takes the bar's sign color: fall for a zero high, rise for a zero
				// low.
				if (macd.getHigh() == 0) {
					tipPaint.setColor(getFallColor());
				} else if (macd.getLow() == 0) {
					tipPaint.setColor(getRiseColor());
				}

				canvas.drawText(macdText, 4
						+ tipPaint.measureText(difText + deaText) + offset + 10,
						baseTipY + fontHeight, tipPaint);
			}
		}
	}

	public void drawRsiLegend(Canvas canvas) {
		if (drawNormLine) {
			ChartCandle normPoint1 = null, normPoint2 = null, normPoint3 = null;
			try {
				normPoint1 = this.getBottomNormPointAt(0);
				normPoint2 = this.getBottomNormPointAt(1);
				normPoint3 = this.getBottomNormPointAt(2);
			} catch (Exception e) {

			}

			Paint tipPaint = new Paint();
			tipPaint.setColor(Color.parseColor("#00f4a7"));
			tipPaint.setAntiAlias(true);
			tipPaint.setTextSize(bottomTipFontSize);

			float baseTipY = getTopChartHeight() - 3 + axisMarginTop - axisMarginBottom;
			Paint.FontMetricsInt fontMetrics = tipPaint.getFontMetricsInt();
			int fontHeight = fontMetrics.bottom - fontMetrics.top;

			tipPaint.setColor(Color.parseColor("#343c48"));
			canvas.drawText("RSI", 4, baseTipY + fontHeight, tipPaint);

			String text = "RSI" + " ";
			// offset is the width of the title plus a space, so the first value starts 10 px past
			// it.
			float offset = tipPaint.measureText(text);

			String normPointText1 = "R("
					+ AppConfigManager.getInstance(context).getRsiFirstPeriod()
					+ ")=" + (normPoint1 != null ? formatValue(normPoint1.getValue()) : 0);
			canvas.drawText(normPointText1, 4 + offset + 10, baseTipY
					+ fontHeight, tipPaint);

			String normPointText2 = " R("
					+ AppConfigManager.getInstance(context).getRsiSecondPeriod()
					+ ")=" + (normPoint2 != null ? formatValue(normPoint2.getValue()) : 0);
			tipPaint.setColor(Color.parseColor("#fe4a87"));
			canvas.drawText(normPointText2, 4 + tipPaint.measureText(normPointText1)
					+ offset + 10, baseTipY + fontHeight, tipPaint);

			String normPointText3 = " R("
					+ AppConfigManager.getInstance(context).getRsiThirdPeriod()
					+ ")=" + (normPoint3 != null ? formatValue(normPoint3.getValue()) : 0);
			tipPaint.setColor(Color.parseColor("#feb705"));
			canvas.drawText(normPointText3, 4 + tipPaint.measureText(normPointText1
					+ normPointText2) + offset + 10, baseTipY + fontHeight,
					tipPaint);
		}
	}

	// 绘制Kdj图例
	public void drawKdjLegend(Canvas canvas) {
		// Uses the same layout and fallback to 0 as the RSI legend; the K, D and J labels all show
		// the single configured KDJ period.
		if (drawNormLine) {
			ChartCandle normPoint1 = null, normPoint2 = null, normPoint3 = null;
			try {
				normPoint1 = this.getBottomNormPointAt(0);
				normPoint2 = this.getBottomNormPointAt(1);
				normPoint3 = this.getBottomNormPointAt(2);
			} catch (Exception e) {

			}

			Paint tipPaint = new Paint();
			tipPaint.setColor(Color.parseColor("#00f4a7"));
			tipPaint.setAntiAlias(true);
			tipPaint.setTextSize(bottomTipFontSize);

			float baseTipY = getTopChartHeight() - 3 + axisMarginTop - axisMarginBottom;
			Paint.FontMetricsInt fontMetrics = tipPaint.getFontMetricsInt();
			int fontHeight = fontMetrics.bottom - fontMetrics.top;

			tipPaint.setColor(Color.parseColor("#343c48"));
			canvas.drawText("KDJ", 4, baseTipY + fontHeight, tipPaint);

			String text = "KDJ" + " ";
			float offset = tipPaint.measureText(text);

			String normPointText1 = "K("
					+ AppConfigManager.getInstance(context).getKdjPeriod()
					+ ")=" + (normPoint1 != null ? formatValue(normPoint1.getValue()) : 0);
			canvas.drawText(normPointText1, 4 + offset + 10, baseTipY
					+ fontHeight, tipPaint);

			String normPointText2 = " D("
					+ AppConfigManager.getInstance(context).getKdjPeriod()
					+ ")=" + (normPoint2 != null ? formatValue(normPoint2.getValue()) : 0);
			tipPaint.setColor(Color.parseColor("#fe4a87"));
			canvas.drawText(normPointText2, 4 + tipPaint.measureText(normPointText1)
					+ offset + 10, baseTipY + fontHeight, tipPaint);

			String normPointText3 = " J("
					+ AppConfigManager.getInstance(context).getKdjPeriod()
					+ ")=" + (normPoint3 != null ? formatValue(normPoint3.getValue()) : 0);
			tipPaint.setColor(Color.parseColor("#F1BC57"));
			canvas.drawText(normPointText3, 4 + tipPaint.measureText(normPointText1)
					+ tipPaint.measureText(normPointText2) + offset + 10, baseTipY
					+ fontHeight, tipPaint);
		}
	}

	/**
	 * Draws the SMA title with its three configured periods at x 2, one font height below
	 * getDataQuadrantStartY().
	 */
	private void drawSmaLegend(Canvas canvas) {
		AppConfigManager sm = AppConfigManager.getInstance(getContext());

		Paint tipPaint = new Paint();
		tipPaint.setColor(Color.WHITE);
		tipPaint.setAntiAlias(true);
		tipPaint.setTextSize(topTipFontSize);
		String text = "SMA(" + sm.getSmaFirstPeriod() + " ,"
				+ sm.getSmaSecondPeriod() + " ," + sm.getSmaThirdPeriod() + ")";

		Paint.FontMetricsInt fontMetrics = tipPaint.getFontMetricsInt();
		canvas.drawText(text, 2,
				fontMetrics.bottom - fontMetrics.top + (int) this.getDataQuadrantStartY(),
				tipPaint);
	}

	/**
	 * Shows the three SMA values on the row under the quadrant top. Each line is read at size - 1
	 * - getSelectedOffset() (100 points with selected offset 3 gives index 96), not at the display
	 * offset used for drawing. Fewer than three lines draws nothing.
	 */
	private void drawSmaValues(Canvas canvas) {
		if (!drawNormLine)
			return;

		if (topLinesData == null || topLinesData.size() == 0
				|| topLinesData.size() < 3)
			return;

		Paint tipPaint = new Paint();
		tipPaint.setColor(Color.parseColor("#00f4a7"));
		tipPaint.setAntiAlias(true);
		tipPaint.setTextSize(topTipFontSize);

		Paint.FontMetricsInt fontMetrics = tipPaint.getFontMetricsInt();
		int fontHeight = fontMetrics.bottom - fontMetrics.top;

		int baseTipY = (int) this.getDataQuadrantStartY() + fontHeight;

		AppConfigManager sm = AppConfigManager.getInstance(getContext());

		try {
			int index1 = topLinesData.get(0).getLineData().size() - 1 - this.getSelectedOffset();
			int index2 = topLinesData.get(1).getLineData().size() - 1 - this.getSelectedOffset();
			int index3 = topLinesData.get(2).getLineData().size() - 1 - this.getSelectedOffset();

			// Any read that gets past these checks and fails throws into the catch below, which
			// can leave earlier items already drawn.
			if (index1 < 0 || index1 > topLinesData.get(0).getLineData().size() - 1) {
				return;
			}

			if (index2 < 0 && index2 < topLinesData.get(1).getLineData().size() - 1) {
				return;
			}

			if (index3 < 0 && index3 < topLinesData.get(2).getLineData().size() - 1) {
				return;
			}

			String smavText = "SMA" + sm.getSmaFirstPeriod() + "="
					+ formatValue(topLinesData.get(0).getLineData().get(index1).getValue()
								);
			tipPaint.setTextSize(this.topTipFontSize);
			tipPaint.setColor(topLinesData.get(0).getLineColor());
			canvas.drawText(smavText, 4, baseTipY, tipPaint);

			String smavText2 = " SMA" + sm.getSmaSecondPeriod() + "="
					+ formatValue(topLinesData.get(1).getLineData().get(index2).getValue()
								);
			tipPaint.setColor(topLinesData.get(1).getLineColor());
			// Items chain by measured width with no gap; the second and third texts carry a
			// leading space to separate them.
			canvas.drawText(smavText2, 4 + tipPaint.measureText(smavText),
					baseTipY, tipPaint);

			String smavText3 = " SMA" + sm.getSmaThirdPeriod() + "="
					+ formatValue(topLinesData.get(2).getLineData().get(index3).getValue()
								);
			tipPaint.setColor(topLinesData.get(2).getLineColor());
			canvas.drawText(smavText3,
					4 + tipPaint.measureText(smavText + smavText2), baseTipY,
					tipPaint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the BOLL title with its two configured parameters in a fixed color. It does not check
	 * drawNormLine, so it shows whenever the average lines are on.
	 */
	private void drawBollLegend(Canvas canvas) {
		AppConfigManager sm = AppConfigManager.getInstance(getContext());

		Paint tipPaint = new Paint();
		tipPaint.setColor(Color.parseColor("#343c48"));
		tipPaint.setAntiAlias(true);
		tipPaint.setTextSize(topTipFontSize);
		String text = "BOLL(" + sm.getBollFirstParam() + " ," + sm.getBollSecondParam() + ")";

		Paint.FontMetricsInt fontMetrics = tipPaint.getFontMetricsInt();
		canvas.drawText(text, 2,
				fontMetrics.bottom - fontMetrics.top + (int) this.getDataQuadrantStartY(),
				tipPaint);
	}

	/**
	 * Draws the values of the first two overlay lines at the selected index on a second row, two
	 * font heights below the quadrant top; a failing read is caught and printed.
	 */
	private void drawBollValues(Canvas canvas) {
		if (!drawNormLine)
			return;

		if (topLinesData == null || topLinesData.size() == 0)
			return;

		Paint tipPaint = new Paint();
		tipPaint.setColor(Color.parseColor("#00f4a7"));
		tipPaint.setAntiAlias(true);
		tipPaint.setTextSize(topTipFontSize);

		Paint.FontMetricsInt fontMetrics = tipPaint.getFontMetricsInt();
		int fontHeight = fontMetrics.bottom - fontMetrics.top;

		int baseTipY = (int) this.getDataQuadrantStartY() + fontHeight + fontHeight;
		AppConfigManager sm = AppConfigManager.getInstance(getContext());


		try {
			int index1 = topLinesData.get(0).getLineData().size() - 1 - this.getSelectedOffset();
			int index2 = topLinesData.get(1).getLineData().size() - 1 - this.getSelectedOffset();

			String smavText = "BOLL" + sm.getBollFirstParam() + "="
					+ formatValue(topLinesData.get(0).getLineData().get(index1).getValue()
								);
			tipPaint.setTextSize(this.topTipFontSize);
			tipPaint.setColor(topLinesData.get(0).getLineColor());
			canvas.drawText(smavText, 4, baseTipY, tipPaint);

			String smavText2 = " BOLL" + sm.getBollSecondParam() + "="
					+ formatValue(topLinesData.get(1).getLineData().get(index2).getValue()
								);
			tipPaint.setColor(topLinesData.get(1).getLineColor());
			canvas.drawText(smavText2, 4 + tipPaint.measureText(smavText),
					baseTipY, tipPaint);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the EMA title with its configured period, placed like the SMA title.
	 */
	private void drawEmaLegend(Canvas canvas) {
		AppConfigManager sm = AppConfigManager.getInstance(getContext());

		Paint tipPaint = new Paint();
		tipPaint.setColor(Color.WHITE);
		tipPaint.setAntiAlias(true);
		tipPaint.setTextSize(topTipFontSize);
		String text = "EMA(" + sm.getEmaPeriod() + ")";

		Paint.FontMetricsInt fontMetrics = tipPaint.getFontMetricsInt();
		canvas.drawText(text, 2,
				fontMetrics.bottom - fontMetrics.top + (int) getDataQuadrantStartY(), tipPaint);
	}

	private void drawEmaValues(Canvas canvas) {
		if (!drawNormLine)
			return;

		if (topLinesData == null || topLinesData.size() == 0)
			return;

		Paint tipPaint = new Paint();
		tipPaint.setColor(Color.parseColor("#00f4a7"));
		tipPaint.setAntiAlias(true);
		tipPaint.setTextSize(topTipFontSize);

		Paint.FontMetricsInt fontMetrics = tipPaint.getFontMetricsInt();
		int fontHeight = fontMetrics.bottom - fontMetrics.top;

		int baseTipY = (int) getDataQuadrantStartY() + fontHeight;

		AppConfigManager sm = AppConfigManager.getInstance(getContext());

		try {
			int index1 = topLinesData.get(0).getLineData().size() - 1 - this.getSelectedOffset();
			String emavText = "EMA" + sm.getEmaPeriod() + "="
					+ formatValue(topLinesData.get(0).getLineData().get(index1).getValue());
			if (emavText == null || emavText.trim().length() == 0) {
				return;
			}
			tipPaint.setTextSize(this.topTipFontSize);
			tipPaint.setColor(topLinesData.get(0).getLineColor());
			canvas.drawText(emavText, 4, baseTipY, tipPaint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isDrawNormLine() {
		return drawNormLine;
	}

	/**
	 * Takes effect at the next draw, since no redraw is requested here.
	 */
	public void setDrawNormLine(boolean drawNormLine) {
		this.drawNormLine = drawNormLine;
	}

	public int getBottomTipFontSize() {
		return bottomTipFontSize;
	}

	/**
	 * Takes effect at the next draw of the lower legends.
	 */
	public void setBottomTipFontSize(int bottomTipFontSize) {
		this.bottomTipFontSize = bottomTipFontSize;
	}

	public int getTopTipFontSize() {
		return topTipFontSize;
	}

	/**
	 * Takes effect at the next draw of the upper legends.
	 */
	public void setTopTipFontSize(int topTipFontSize) {
		this.topTipFontSize = topTipFontSize;
	}

	public boolean isShowAverageLine() {
		return showAverageLine;
	}

	/**
	 * Takes effect at the next draw, since no redraw is requested here.
	 */
	public void setShowAverageLine(boolean showAverageLine) {
		this.showAverageLine = showAverageLine;
	}

}
