/*
 * Draws a crosshair overlay for a candlestick chart, along with text rows that show indicator
 * values at the cursor position. onDraw first copies paddings and the price range from the linked
 * NormUnionCandleStickChart. It then draws a horizontal price line with a rounded price bubble, a
 * vertical line with a bottom date label, one bottom-indicator row (KDJ, RSI or MACD) and one
 * top-indicator row (SMA or EMA). Each index helper turns the cross-line X into a list position
 * using stickWidth, drawOffset and computeRightOffset; the indicator helpers count from the end of
 * their lists. onTouchEvent reports the selected candle to a MoveListener, and hands the event to
 * the superclass only when the touch lands near the previous release point.
 */
package com.galviro.note.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.galviro.note.chart.ChartCandle;
import com.galviro.note.chart.data.LineData;
import com.galviro.note.settings.AppConfigManager;
import com.galviro.note.util.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 十字光标
 */
public class CrossLineChart extends UnionGridChart {
	/**
	 * Set to true on every ACTION_DOWN; this class only stores it and exposes it through the
	 * getter and setter.
	 */
	private boolean showBorderText = false;
	/**
	 * Chooses the bottom row in onDraw, compared ignoring case: "NORM_KDJ" or "NORM_RSI"; any
	 * other value, null included, draws the MACD row.
	 */
	private String buttomNormType = null;
	/**
	 * Chooses the top row: "NORM_SMA" draws SMA, "NORM_EMA" draws EMA, and "NORM_BOLL", null or
	 * any other value draw nothing.
	 */
	private String topNormType = "NORM_SMA";
	/**
	 * Text sizes are passed to Paint.setTextSize, so they are in pixels, not dp.
	 */
	private int bottomTipFontSize = 24;
	private int topTipFontSize = 24;
	
	/**
	 * 十字线类型常量
	 */
	public static final String NORMAL_LINE_TYPE_NAME =  "NORMAL_CROSS_LINE_TYPE";
	public static final String HIGH_LINE_TYPE_NAME =  "HIGH_CROSS_LINE_TYPE";
	public static final String LOW_LINE_TYPE_NAME =  "LOW_CROSS_LINE_TYPE";
	public static final String CLOSE_LINE_TYPE_NAME =  "CLOSE_LINE_TYPE";

	public static final boolean enableFlag = false;
	
	public static final int defaultLineStyle = 1;
	
	/**
	 * 颜色常量
	 */
	public static final int redColor = Color.RED;   
	public static final int redFillColor = Color.RED;
	
	public static final int greenColor = Color.GREEN;
	public static final int greenFillColor = Color.GREEN;
	
	public static final int grayColor = Color.LTGRAY;
	public static final int darkGrayColor = Color.parseColor("#2D2D2D");
	public static final int darkGrayFillColor = Color.parseColor("#2D2D2D");

	/**
	 * K线底部指标
	 */
	private List<LineData<ChartCandle>> buttomNormLineDatas;
	
	/**
	 * K线顶部指标
	 */
	private List<LineData<ChartCandle>> linesData;
	
	/**
	 * drawMacd uses this colour when the current MACD bar has a low of zero, and the negative
	 * colour when its high is zero.
	 */
	private int positiveStickFillColor = redColor ;
	private int negativeStickFillColor = greenColor;
	
	/**
	 * Full candle series; getSelectedStick indexes it directly, and its size also feeds
	 * computeRightOffset in every index helper.
	 */
	protected List<ChartCandle> stickData;
	
	/**
	 * K线宽度
	 */
	private float stickWidth;
	/**
	 * 画图偏移量
	 */
	private int drawOffset;
	
	/**
	 * Overwritten from the union chart at the start of each onDraw; getPriceLabel maps the cursor
	 * Y linearly between these two bounds.
	 */
	protected double maxValue;
	protected double minValue;
	private int stickBorderColor = darkGrayColor;
	private int stickFillColor = darkGrayFillColor;
	/**
	 * Only stored and returned in this class.
	 */
	protected boolean autoCalcValueRange = false;
	/**
	 * Source of paddings, value range, label height and the two visibility flags; while it is
	 * null, onDraw draws nothing.
	 */
	private NormUnionCandleStickChart unionCandleStickChart;
	
	protected int labelScale = 1;
	
	/**
	 * X of the last release that belonged to a "near" gesture. 0 means no earlier gesture, so the
	 * next ACTION_DOWN is always accepted.
	 */
	private float lastPositionX;

	// 触摸状态
	private int touchState;
	// 空闲
	private final int stateIdle = 0;
	// 压下
	private final int stateDown = 1;
	// 移动
	private final int stateMove = 2;
	// 抬起
	private final int stateUp = 3;
	/**
	 * Coordinates of ACTION_DOWN, kept so ACTION_MOVE can measure the drift against touchSlop.
	 */
	private int downX, downY;
	/**
	 * Movement of more than 20 px on either axis stops a gesture from counting as a tap.
	 */
	private final static int touchSlop = 20;
	/**
	 * Distance between the first two pointers, recorded on ACTION_POINTER_DOWN.
	 */
	private float lastPinchDistance = 0;
	private float pinchOffset = 0;
	/**
	 * ACTION_UP counts as a tap only if it arrives less than 1000 ms after this time.
	 */
	private long touchDownTime = 0;
	private Context context;
	/**
	 * True when the current gesture began within 40 px of lastPositionX. It gates the listener
	 * callbacks, the superclass handling and the update of lastPositionX.
	 */
	private boolean near=false;
	private SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private SimpleDateFormat shortTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	/**
	 * Optional; it receives the candle under the cursor on each down or move of a near gesture.
	 */
	private MoveListener moveListener;
	private String glineType;
	
	/**
	 * MACD bar candles. getButtomStickIndex reads this list from its end, not from its start.
	 */
	private List<ChartCandle> buttomStickData = new ArrayList<ChartCandle>();
	
	public static interface MoveListener{
		/**
		 * Receives null when the cursor lies left of the first candle that has indicator values;
		 * see the threshold check in onTouchEvent.
		 */
		public void onMove(ChartCandle  stick);
	}
	
	public CrossLineChart(Context context) {
		super(context);
		// The context is kept for the AppConfigManager lookups in drawRsi and drawKdj.
		this.context = context;
	}

	public CrossLineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CrossLineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public String getButtomNormType() {
		return buttomNormType;
	}

	public void setButtomNormType(String buttomNormType) {
		this.buttomNormType = buttomNormType;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Paddings and the price range are copied before any drawing, because getPriceLabel and
		// the row baselines read them during this same pass.
		if (this.unionCandleStickChart != null) {
			this.bottomPadding = this.unionCandleStickChart.getBottomPadding();
			this.topPadding = this.unionCandleStickChart.getTopPadding();
			maxValue = this.unionCandleStickChart.getMaxValue();
			minValue = this.unionCandleStickChart.getMinValue();
			
			drawCurrentPriceLine(canvas);
			drawCrossLine(canvas);
			
			// The bottom row is drawn only while the union chart shows its bottom indicator; the
			// top row likewise depends on isShowAverageLine.
			if(unionCandleStickChart.isBottomNormShown()){
				if ("NORM_KDJ".equalsIgnoreCase(this.buttomNormType)) {
					drawKdj(canvas);
				} else if ("NORM_RSI".equalsIgnoreCase(this.buttomNormType)) {
					drawRsi(canvas);
				} else {
					drawMacd(canvas);
				}
			}
			
			// 画顶部指标
			if (unionCandleStickChart.isShowAverageLine()) {
				if (topNormType != null) {
					if ("NORM_SMA".equalsIgnoreCase(this.topNormType)) {
						drawSma(canvas);
					} else if ("NORM_BOLL".equalsIgnoreCase(this.topNormType)) {
						// BOLL 不绘制顶部提示
					} else if ("NORM_EMA".equalsIgnoreCase(this.topNormType)) {
						drawEma(canvas);
					}
				}
			}
		}
	}

	private void updateValueRange() {
		// An empty or absent series leaves maxValue and minValue untouched.
		if (stickData == null || stickData.isEmpty()) {
			return;
		}

		// Number of candles that fit in the plot, truncated. Example: a plot width of 400 and
		// stickWidth of 10 give 40 candles.
		int stickCount = (int) (getPlotWidth() / stickWidth);
		double max = 0, min = 0;
		// When drawOffset is 7 or less, the scan starts at index 8, so the first eight candles
		// never set the range. Example: drawOffset 3 with 40 visible candles scans indices 8 to
		// 42. If no index falls in range, both bounds become 0.
		if(drawOffset <= 7){
			for (int i = 8; i < drawOffset + stickCount && i < stickData.size(); i++) {
				if (i == 8) {
					max = stickData.get(i).getHigh();
					min = stickData.get(i).getLow();
				} else {
					if (max < stickData.get(i).getHigh()) {
						max = stickData.get(i).getHigh();
					}
					if (min > stickData.get(i).getLow()) {
						min = stickData.get(i).getLow();
					}
				}
			}
		}else{
			// Otherwise the scan covers the visible window [drawOffset, drawOffset + stickCount),
			// capped at the list size, taking the highest high and the lowest low.
			for (int i = drawOffset; i < drawOffset + stickCount && i < stickData.size(); i++) {
				if (i == drawOffset) {
					max = stickData.get(i).getHigh();
					min = stickData.get(i).getLow();
				} else {
					if (max < stickData.get(i).getHigh()) {
						max = stickData.get(i).getHigh();
					}
					if (min > stickData.get(i).getLow()) {
						min = stickData.get(i).getLow();
					}
				}
			}
		}
		maxValue = max;
		minValue = min;
	}

	@Override
	public void attachChart(BaseChart chart) {
		// Turns off the base chart's cross-Y display before attaching, then registers this view
		// with the superclass as its cross chart.
		super.setDisplayCrossYOnTouch(false);
		super.attachChart(chart);
		super.setCrossChart(this);
	}

	/**
	 * 更新一个点
	 * 
	 * @param stick
	 */
	public void updateStick(ChartCandle stick) {
		// A null candle is ignored. Otherwise the subclass hook runs first, and postInvalidate
		// then schedules a redraw; postInvalidate may be called from a thread other than the UI
		// thread.
		if (stick != null) {
			onStickUpdated(stick);
			super.postInvalidate();
		}
	}

	/**
	 * Empty hook for subclasses; it runs before the redraw that updateStick requests.
	 */
	public void onStickUpdated(ChartCandle stick) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		// Stops parent views such as scroll containers from intercepting the rest of this gesture.
		getParent().requestDisallowInterceptTouchEvent(true);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// stateMove here marks a gesture that is still a tap candidate. ACTION_MOVE changes it
			// to stateUp once the slop is passed, and ACTION_UP clicks only while it is still
			// stateMove.
			touchState = stateMove;
			downX = x;
			downY = y;
			showBorderText = true;
			touchDownTime = System.currentTimeMillis();
			near=false;
			// Example: with lastPositionX 300, a down at 330 differs by 30, which is under 40, so
			// the gesture is near. A down at 350 is not near: the listener and the superclass are
			// skipped, and the method still returns true.
			if(lastPositionX == 0){
				lastPositionX = event.getX();
				near = true;
			}else{
				if(Math.abs(lastPositionX - event.getX())<40){
					near = true;
				}else{
					near = false;
				}
			}
			if(near){
				if(this.moveListener!=null){
					// Cursor offsets smaller than (8 - drawOffset) * stickWidth report null.
					// Example: with drawOffset 3 and stickWidth 10 the limit is 50 px, so a cursor
					// 30 px right of plot left reports null. The listener runs before the event is
					// passed to the superclass.
					if(getCrossLineX()-getPlotLeft()<((8-getDrawOffset())*getStickWidth())){
						this.moveListener.onMove(null);
					}else{
						this.moveListener.onMove(getSelectedStick());
					}
				}
				ret=super.onTouchEvent(event);
			}
			
			break;
			
		case MotionEvent.ACTION_MOVE:
			int xx = Math.abs(downX - (int) event.getX());
			int yy = Math.abs(downY - (int) event.getY());
			// The slop test uses distance from the down point, not from the previous move, so a
			// slow drag also ends tap detection.
			if (xx > touchSlop || yy > touchSlop) {
				touchState = stateUp;
			}
			if(near){
				if(this.moveListener!=null){
					if(getCrossLineX()-getPlotLeft()<((8-getDrawOffset())*getStickWidth())){
						this.moveListener.onMove(null);
					}else{
						this.moveListener.onMove(getSelectedStick());
					}
				}
				ret=super.onTouchEvent(event);
			}
			break;
			
		case MotionEvent.ACTION_UP:	
			// A click fires only if the finger stayed within the slop and lifted in under a
			// second; near does not affect this.
			if(touchState == stateMove){
				if(System.currentTimeMillis() - touchDownTime < 1000){
					this.performClick();
				}
			}
			// Only near gestures move the reference point, so a far touch never shifts where the
			// next gesture must start.
			if(near){
				lastPositionX = event.getX();
			}
			break;
			
		case MotionEvent.ACTION_POINTER_DOWN:
			// Needs at least two pointers, which ACTION_POINTER_DOWN guarantees.
			lastPinchDistance = getPinchDistance(event);
			break;
			
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting a second pointer resets the state to idle, so the following ACTION_UP cannot
			// count as a tap.
			touchState = stateIdle;
			
			break;
		default:
			break;
		}
		return ret;
	}

	private float getPinchDistance(MotionEvent event) {
		float xx = event.getX(0) - event.getX(1);
		float yy = event.getY(0) - event.getY(1);
		// Straight-line distance between pointer 0 and pointer 1.
		return FloatMath.sqrt(xx * xx + yy * yy);
	}

	public int getStickBorderColor() {
		return stickBorderColor;
	}

	public void setStickBorderColor(int stickBorderColor) {
		this.stickBorderColor = stickBorderColor;
	}

	public int getStickFillColor() {
		return stickFillColor;
	}

	public void setStickFillColor(int stickFillColor) {
		this.stickFillColor = stickFillColor;
	}

	public List<ChartCandle> getStickData() {
		return stickData;
	}

	public void setStickData(List<ChartCandle> stickData) {
		this.stickData = stickData;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	public double getMinValue() {
		return minValue;
	}

	public void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	public boolean isAutoCalcValueRange() {
		return autoCalcValueRange;
	}

	public void setAutoCalcValueRange(boolean autoCalcValueRange) {
		this.autoCalcValueRange = autoCalcValueRange;
	}

	public float getStickWidth() {
		return stickWidth;
	}

	public void setStickWidth(float stickWidth) {
		this.stickWidth = stickWidth;
	}

	public int getDrawOffset() {
		return drawOffset;
	}

	public void setDrawOffset(int drawOffset) {
		this.drawOffset = drawOffset;
	}

	/**
	 * 获取所选的数据
	 * 
	 * @return ChartCandle
	 */
	public ChartCandle getSelectedStick() {
		ChartCandle result = null;
		// Returns null for missing or empty data, and while the plot left edge is not positive
		// (before layout).
		if (stickData == null || stickData.isEmpty() || getPlotLeft() <= 0) {
			return result;
		}
		// Subtracts the right offset and the plot left from the cursor X, divides by stickWidth
		// truncating toward zero, and adds drawOffset. Example: X 250, right offset 0, plot left
		// 50, width 10, drawOffset 5 gives 20 + 5 = 25. The result is then clamped to
		// [getStartIndex(), size - 1].
		int pos = (int) (((getCrossLineX() - computeRightOffset(stickData.size())) - getPlotLeft()) / stickWidth)
				+ this.drawOffset;
		if (pos >= stickData.size()) {
			pos = stickData.size() - 1;
		}
		
		if (pos <= this.getStartIndex()) {
			pos = this.getStartIndex();
		}
		
		result = this.stickData.get(pos);
		return result;
	}

	/**
	 * 获得最右边偏移
	 */
	protected int computeRightOffset(int datasize) {
		// Estimates the width of datasize candles as datasize * (0.12 * w + w - 2.5) and returns
		// the chart width left over, or 0. Example: w 10 and 100 candles give 100 * (1.2 + 7.5) =
		// 870; a width of 1080 yields 210, and a width of 800 yields 0.
		int chartWidth = super.getWidth();
		float first_stickWidth = stickWidth;
		float plotRightPadding = this.stickWidth - 2.5F;
		int counts = datasize;
		float rate = 0.12F;
		float rightoffset = rate * first_stickWidth * counts + counts
				* (plotRightPadding);
		
		int rightOffset = 0;
		if (chartWidth > rightoffset) {
			rightOffset = chartWidth - (int) rightoffset;
		}
		return rightOffset;
	}
	
	public ChartCandle getLastVisibleStick(boolean price) {
		ChartCandle result = null;
		if (stickData == null || stickData.size() < 0 || getPlotLeft() <= 0) {
			return result;
		}
		float crossOffset = getCrossLineX() - getPlotLeft();
		// Unlike getSelectedStick, this subtracts no right offset and does not clamp; an index
		// outside [getStartIndex(), size - 1] gives null.
		int pos = (int) (crossOffset / this.stickWidth) + this.drawOffset;
		if (pos <= stickData.size() - 1 && pos >= this.getStartIndex()) {
			result = this.stickData.get(pos);
		}
		return result;
	}

	protected String getPriceLabel() {
		double crossline = getCrossLineY();
		// A cursor above the view is treated as Y = 0.
		if (crossline < 0) {
			crossline = 0;
		}
		// Linear map from Y to price. Example: max 110, min 100, topPadding 10, plotBottom 210,
		// bottomPadding 10 give a denominator of 200; Y = 110 gives 1 - 100/200 = 0.5, so the
		// price is 105.
		double price = (maxValue - minValue)
				* (1.0 - (crossline - topPadding)
						/ (getPlotBottom() - bottomPadding)) + minValue;
		// With the bottom indicator hidden, the denominator becomes plotBottom - topPadding -
		// labelHeight, because the price area then reaches down to the label strip.
		if (unionCandleStickChart != null
				&& !this.unionCandleStickChart.isBottomNormShown()) {
			double validgridvalue = maxValue - minValue;
			price = validgridvalue
					* (1f - (crossline - topPadding)
							/ (getPlotBottom() - topPadding - unionCandleStickChart
									.getLabelHeight())) + minValue;
		}
		// The result is clamped to [minValue, maxValue], so dragging past either edge shows the
		// bound itself.
		if (price < minValue) {
			price = minValue;
		}
		if (price > maxValue) {
			price = maxValue;
		}
		return formatValue(price);
	}

	protected int getVisibleStickIndex(){
		if (stickData == null || stickData.size() < 0 || getPlotLeft() <= 0) {
			return -1;
		}
		
		// Rounds up where getSelectedStick truncates, and ignores the right offset. The result is
		// clamped to [0, size - 1]; an empty list therefore falls through both clamps and returns
		// 0.
		int position = (int) Math.ceil((getCrossLineX() - getPlotLeft())
				* 1.0f / stickWidth)
				+ this.drawOffset;
		if (position >= stickData.size()) {
			position = stickData.size() - 1;
		}
		if (position < 0) {
			position = 0;
		}
		return position;
	}

	public String getDateRangeText() {
		if (this.stickData != null && this.stickData.size()>0) {
			// Returns the first and last candle labels joined by "~", or null when there are no
			// candles.
			String result = stickData.get(0).getLabel()+"~"+stickData.get(this.stickData.size()-1).getLabel();
			return result;
		}
		return null;
	}
	/**
	 * 长按后的当前价格价线
	 * 
	 * @param canvas
	 */
	protected void drawCurrentPriceLine(Canvas canvas) {
		Paint paint = new Paint();
		paint.setStrokeWidth(2);
		paint.setColor(getAxisColor());
		// The horizontal line spans the full plot width at the cursor Y and is drawn even when the
		// cursor is outside the plot.
		canvas.drawLine(this.leftPadding, getCrossLineY(), this.leftPadding
				+ getPlotWidth(), getCrossLineY(), paint);

		String label = getPriceLabel();

		// The bubble runs from the cursor X to X plus the label width, with a height of
		// labelHeight + 2 centred on the cursor Y.
		PointF startPriPoint = new PointF(getCrossLineX(), getCrossLineY() - getLabelHeight() / 2.0F - 1.0F);
		PointF endPriPoint = new PointF(getCrossLineX() + getLabelWidth(), getLabelHeight() / 2.0F + 1.0F + getCrossLineY());
		// The bubble is drawn only while the cursor Y lies between plot top and plot bottom.
		if (getCrossLineY() <= getPlotBottom() && getCrossLineY() >= getPlotTop())
			drawTextBubble(startPriPoint, endPriPoint, label, getLabelTextSize(), canvas);
	}

	/**
	 * K线，成交量的停留点绘制
	 * 
	 * @param canvas
	 */
	protected void drawCrossLine(Canvas canvas) {
		try {
			float plotLeftX = getPlotLeft();
			// Before layout, the clamp for the vertical line falls back to the horizontal centre
			// of the view.
			if (getPlotLeft() <= 0) {
				plotLeftX = super.getWidth() / 2;
			}
			Paint paint = new Paint();
			paint.setStrokeWidth(2);
			paint.setColor(getAxisColor());
			
			// The line stops 2 px above the bottom label strip.
			float endy = super.getHeight() - getLabelHeight() - 2;
			
			ChartCandle stick = this.getSelectedStick();
			
			// Same index calculation and clamping as getSelectedStick, so the line and the
			// reported candle agree.
			int pos = (int) (((getCrossLineX() - computeRightOffset(stickData.size())) - getPlotLeft()) / stickWidth)
					+ this.drawOffset;
			
			if (pos >= stickData.size()) {
				pos = stickData.size() - 1;
			}
			if (pos <= this.getStartIndex()) {
				pos = this.getStartIndex();
			}
			if(pos>=getStartIndex()){
				//所选择的Stick在界面上显示的位置
				int startPosition = pos - this.drawOffset;
				// Line X = cursor X - one candle width - right offset - (pos - drawOffset) * width
				// + half a width, where pos - drawOffset is the candle's slot within the visible
				// window.
				float crossLineX = getCrossLineX()-stickWidth - computeRightOffset(stickData.size())
						- startPosition*stickWidth + 0.5F*stickWidth;
				
				// If the line would sit half a candle or more left of the plot edge, it is pinned
				// to that edge.
				if((plotLeftX) >= (crossLineX + 0.5F*stickWidth) ) {
					crossLineX = plotLeftX;
				}
				canvas.drawLine(crossLineX , this.leftPadding+getLabelHeight(),
						crossLineX , endy, paint);
				
				if (stick != null && stick.getLabel() != null) {
					float tipwidth = 9;
					// Label width is estimated at 9 px per character, centred on the line, and
					// sits in the bottom strip of label height.
					PointF startPriPoint = new PointF(crossLineX - (tipwidth* stick.getLabel().length()) / 2 + 1, getHeight() - getLabelHeight() - 1);
					PointF endPriPoint = new PointF(crossLineX + (tipwidth * stick.getLabel().length()) / 2 + 1, getHeight() - 1);
					drawLabel(startPriPoint, endPriPoint, stick.getLabel(), canvas);
				}
			}
		} catch (Exception e) {
			// Failures are caught here, so onDraw still goes on to draw the indicator rows.
			e.printStackTrace();
		}
	}

	/**
	 * 带底部三角的坐标轴标签
	 * @param startPoint
	 * @param endPoint
	 * @param text
	 * @param canvas
	 */
	public void drawLabel(PointF startPoint, PointF endPoint, String text, Canvas canvas){
		
		// Null becomes the empty string, so measureText and drawText always get a non-null text.
		if (text == null || "".equals(text)) {
			text = "";
		}
		Paint bgpaint = new Paint();
		bgpaint.setColor(Color.parseColor("#469cff"));
		bgpaint.setStyle(Paint.Style.FILL);
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		
		paint.setColor(Color.parseColor("#3a7fc2"));
		paint.setAntiAlias(true);

		paint.setTextSize(getLabelTextSize());
		bgpaint.setTextSize(getLabelTextSize());
		// The background extends right of endPoint by the text width plus 7 dp.
		float endPointRight = endPoint.x + bgpaint.measureText(text) + DensityUtil.dipToPx(getContext(), 7.00f);
		float startPointLeft = 0.00f;
		// If half the text width past endPoint would cross the canvas edge, the background is
		// instead pinned to the right edge and starts text width plus 7 dp before it.
		if(endPoint.x + bgpaint.measureText(text) / 2 > canvas.getWidth()) { // 防止边线大于屏幕
			startPointLeft = canvas.getWidth() - paint.measureText(text) - DensityUtil.dipToPx(getContext(), 7.00f);
			canvas.drawRect(startPointLeft, startPoint.y, canvas.getWidth(), endPoint.y, bgpaint);
		} else {
			startPointLeft = startPoint.x - bgpaint.measureText(text) / 2 - DensityUtil.dipToPx(getContext(), 7.00f);
			canvas.drawRect(startPointLeft, startPoint.y, endPointRight, endPoint.y, bgpaint);
		}
		// Outlines the start/end rectangle in the darker blue; the first edge extends 5 px below
		// the bottom.
		canvas.drawLine(startPoint.x, startPoint.y, startPoint.x, endPoint.y + 5, paint);
		canvas.drawLine(startPoint.x, endPoint.y, endPoint.x, endPoint.y, paint);
		
		canvas.drawLine(endPoint.x, endPoint.y, endPoint.x, startPoint.y, paint);
		canvas.drawLine(endPoint.x, startPoint.y, startPoint.x, startPoint.y, paint);

		// The triangle is drawn at the plot left edge, not under this label, and takes its colour
		// from the background paint.
		drawTriangle(bgpaint, canvas);

		paint.setColor(Color.WHITE);
		Rect rect = new Rect((int) startPointLeft, (int) startPoint.y, (int) endPointRight, (int) endPoint.y);
		paint.setTextSize(getLabelTextSize());
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		// Baseline that centres the text vertically. Example: a rect from 40 to 60 with font top
		// -22 and bottom 6 gives 40 + (20 - 28) / 2 + 22 = 58.
		int moveYHeight = rect.top + (rect.bottom - rect.top- fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
		paint.setTextAlign(Paint.Align.CENTER);
		float moveXWidth = paint.measureText(text) / 2;
		// Keeps centred text at least 5 px inside the right edge of the canvas.
		if (rect.centerX() + moveXWidth > canvas.getWidth()) { // 防止文字大于屏幕
			canvas.drawText(text, canvas.getWidth() - moveXWidth - 5, moveYHeight, paint);
		} else {
			canvas.drawText(text, rect.centerX(), moveYHeight, paint);
		}
	}
	
	public String getGlineType() {
		return glineType;
	}

	public void setGlineType(String glineType) {
		this.glineType = glineType;
	}
	
	public boolean isNear() {
		return near;
	}

	public void setNear(boolean near) {
		this.near = near;
	}

	public boolean isShowBorderText() {
		return showBorderText;
	}

	public void setShowBorderText(boolean showBorderText) {
		this.showBorderText = showBorderText;
	}

	public float getLastPositionX() {
		return lastPositionX;
	}


	public void setLastPositionX(float lastPositionX) {
		this.lastPositionX = lastPositionX;
	}
	
	/**
	 * 根据 startPoint 和 endPoint 的坐标绘制圆角标签
	 * @param startPoint
	 * @param endPoint
	 * @param text
	 * @param textSize
	 * @param canvas
	 */
	private void drawTextBubble(PointF startPoint, PointF endPoint, String text, int textSize, Canvas canvas){
		
		Paint bgpaint = new Paint();
		bgpaint.setColor(Color.parseColor("#469cff"));
		bgpaint.setStyle(Paint.Style.FILL);
		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#3a7fc2"));
		paint.setAntiAlias(true);

		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
		
		// Text width at the given size; it is used only when the label width is 0.
		int tipWidth = (int) paint.measureText(text); 
		
		// Normally the bubble starts 4 px right of startPoint and grows 2 px at the top and
		// bottom. With a label width of 0, it extends left of startPoint by the text width plus 4
		// px.
		Rect newRect = new Rect((int)startPoint.x + 4, (int)startPoint.y - 2, (int)endPoint.x, (int)endPoint.y + 2);
		if(getLabelWidth() == 0){
			newRect = new Rect((int)startPoint.x - 4 - tipWidth, (int)startPoint.y - 2, (int)endPoint.x, (int)endPoint.y + 2);
		}
		
		//绘制圆角矩形  
	    RectF rectF = new RectF(newRect);
	    // Corners have a 10 px radius on both axes.
	    canvas.drawRoundRect(rectF, 10, 10, bgpaint);
		
		paint.setTextSize(getLabelTextSize());
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();       
        // Same vertical centring as in drawLabel, measured at the label text size.
        int moveYHeight = newRect.top + (newRect.bottom - newRect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        paint.setTextAlign(Paint.Align.CENTER);     
        canvas.drawText(text, newRect.centerX(), moveYHeight, paint);   
	}
	
	/**
	 * 绘制箭头
	 * @param startPoint
	 * @param endPoint
	 * @param paint
	 * @param canvas
	 */
	public void drawArrow(PointF startPoint, PointF endPoint, Paint paint, Canvas canvas) {
		// Draws a triangle outline pointing left, 4 px wide and 6 px tall, at the vertical
		// midpoint of the two points. It changes the caller's paint style and stroke width.
		float y = (startPoint.y + endPoint.y) / 2;
		int height = 3;

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2);
		canvas.drawLine(startPoint.x, y, startPoint.x + 4, y-height, paint);
		canvas.drawLine(startPoint.x + 4, y - height, startPoint.x + 4, y+height, paint);
		canvas.drawLine(startPoint.x + 4, y + height, startPoint.x, y, paint);
	}
	
	/**
	 * 绘制底部三角
	 * @param paint
	 * @param canvas
	 */
	public void drawTriangle(Paint paint, Canvas canvas) {
		// Draws a small upward triangle outline 4 px wide and 2 px tall, just above the bottom
		// label strip at plot left; the caller's paint is modified.
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2);
		canvas.drawLine(getPlotLeft(), getHeight() - getLabelHeight() - 2 , getPlotLeft() - 2, getHeight() - getLabelHeight(), paint);
		canvas.drawLine(getPlotLeft() - 2, getHeight() - getLabelHeight(),  getPlotLeft() + 2, getHeight() - getLabelHeight(), paint);
		canvas.drawLine(getPlotLeft() + 2, getHeight() - getLabelHeight(), getPlotLeft(), getHeight() - getLabelHeight() - 2, paint);
	}

	public void setMoveListener(MoveListener moveListener){
		this.moveListener=moveListener;
	}
	public MoveListener getMoveListener(){
		return moveListener;
	}

	public List<ChartCandle> getButtomStickData() {
		return buttomStickData;
	}

	public void setButtomStickData(List<ChartCandle> buttomStickData) {
		this.buttomStickData = buttomStickData;
	}

	public List<LineData<ChartCandle>> getButtomNormLineDatas() {
		return buttomNormLineDatas;
	}

	public void setButtomNormLineDatas(List<LineData<ChartCandle>> buttomNormLineDatas) {
		this.buttomNormLineDatas = buttomNormLineDatas;
	}

	public int getButtomStickIndex(){
		int position = -1;
		if (buttomStickData == null || buttomStickData.isEmpty()) {
			return position;
		}
		
		if (getPlotLeft() <= 0) {
			return position;
		}

		// Same cursor offset as getSelectedStick, but the division rounds up and the result counts
		// from the end of the list.
		float right_start = getCrossLineX() - computeRightOffset(stickData.size()) - getPlotLeft();
		position = (int) Math.ceil(right_start * 1.0f / stickWidth) + this.drawOffset;
		// Example: 100 bars, X 255, right offset 0, plot left 50, width 10, drawOffset 5 give
		// ceil(20.5) + 5 = 26, so the position is 74. It is then clamped to [0, size - 1].
		position = buttomStickData.size() - position;
		if (position >= buttomStickData.size()) {
			position = buttomStickData.size() - 1;
		}
		if (position < 0) {
			position = 0;
		}

		return position;
	}
	
	public int getButtomNormIndex(int lineIndex){
		int position = -1;
		// Returns -1 when there is no line data or the plot left edge is not positive. Callers use
		// the result directly in List.get, so -1 throws and falls into their catch blocks.
		if (buttomNormLineDatas == null || buttomNormLineDatas.isEmpty()) {
			return position;
		}
		
		if (getPlotLeft() <= 0) {
			return position;
		}
		
		float right_start = getCrossLineX() - computeRightOffset(stickData.size()) - getPlotLeft();
		try {
			position = (int) Math.ceil(right_start * 1.0f / stickWidth) + this.drawOffset;
			// Same end-counted mapping as getButtomStickIndex, applied to the chosen line's point
			// list.
			position = buttomNormLineDatas.get(lineIndex).getPoints().size() - position;
			if (position >= buttomNormLineDatas.get(lineIndex).getPoints().size()) {
				position = buttomNormLineDatas.get(lineIndex).getPoints().size() - 1;
			}
			if (position < 0) {
				position = 0;
			}
		} catch (Exception e) {
			// Any failure, such as lineIndex past the number of lines, yields -1.
			position = -1;
		}

		return position;
	}
	
	/**
	 * MACD 图形底部指标
	 */
	public void drawMacd(Canvas canvas){
		ChartCandle dif = null;
		ChartCandle dea = null;
		ChartCandle macd = null;
		Paint paint = new Paint();
		try {
			// If any of the three lookups throws, the remaining ones are skipped and macd stays
			// null, so the whole MACD row is left out.
			dif = buttomNormLineDatas.get(0).getPoints().get(getButtomNormIndex(0));
			dea = buttomNormLineDatas.get(1).getPoints().get(getButtomNormIndex(1));
			macd= buttomStickData.get(getButtomStickIndex());
		} catch (Exception e) {
			macd = null;
		}

		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		paint.setTextSize(bottomTipFontSize);
		double cj = 0D;
		if(macd!=null){
			// A bar's value is its high when that is positive, otherwise its low.
			cj = (macd.getHigh() > 0) ? macd.getHigh() : macd.getLow();
		}

		int left = 4;
		if (macd != null) {
			if (macd.getHigh() == 0) {
				paint.setColor(getNegativeStickFillColor());
			} else if (macd.getLow() == 0) {
				paint.setColor(getPositiveStickFillColor());
			}
			// Row baseline: plotBottom - 3 + topPadding - bottomPadding, plus one font line height
			// further down.
			float y = this.getPlotBottom() - 3.0F + topPadding - bottomPadding;
			Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
			int lineHeight = fontMetrics.bottom - fontMetrics.top;

			// The header shows the short, long and signal periods from AppConfigManager.
			String text = "MACD("+AppConfigManager.getInstance(getContext()).getMacdShortPeriod()+" ,"
					+ AppConfigManager.getInstance(getContext()).getMacdLongPeriod()+" ,"
					+ AppConfigManager.getInstance(getContext()).getMacdSignalPeriod()+")";

			paint.setColor(Color.parseColor("#343c48")); 
			canvas.drawText(text, left, lineHeight + y, paint);
				
			String difText = "DIF="+(dif!=null?formatValue(dif.getValue()):0);
			paint.setColor(Color.parseColor("#00f4a7"));
			// Each item's X is the header width plus a space and 10 px, plus the measured widths
			// of the items drawn before it.
			float x = 10 + paint.measureText(text+" ");
			float textY = y + lineHeight;
			canvas.drawText(difText, left + x, textY, paint);
			
			String deaText=" DEA="+(dea!=null?formatValue(dea.getValue()):0);
			paint.setColor(Color.parseColor("#fe4a87"));
			canvas.drawText(deaText, left + paint.measureText(difText) + x, textY, paint);

			String macdText=" MACD="+formatValue(cj);
			if(dif!=null){
				// With DIF present, the shown MACD is 2 * (DIF - DEA) rather than the raw bar
				// value.
				macdText=" MACD="+formatValue((dif.getValue()-dea.getValue())*2);
			}
			// Colours the MACD text by the bar's sign: the negative colour when high is 0, the
			// positive colour when low is 0.
			if (macd.getHigh() == 0) {
				paint.setColor(getNegativeStickFillColor());
			} else if (macd.getLow() == 0) {
				paint.setColor(getPositiveStickFillColor());
			} 
			canvas.drawText(macdText, left + paint.measureText(difText + deaText) + x, textY, paint);
		}
	}

	public void drawRsi(Canvas canvas){
		ChartCandle rsi1 = null;
		ChartCandle rsi2 = null;
		ChartCandle rsi3 = null;

		Paint paint = new Paint();

		try {
			// A failed lookup leaves that and any later values null, and each is shown as 0;
			// unlike MACD, the row is always drawn.
			rsi1 = buttomNormLineDatas.get(0).getPoints().get(getButtomNormIndex(0));
			rsi2 = buttomNormLineDatas.get(1).getPoints().get(getButtomNormIndex(1));
			rsi3 = buttomNormLineDatas.get(2).getPoints().get(getButtomNormIndex(2));
		} catch (Exception e) {
			rsi3 = null;
		}

		paint.setColor(Color.parseColor("#00f4a7")); //00f4a7
		paint.setAntiAlias(true);
		paint.setTextSize(bottomTipFontSize);

		int left = 4;

		float y = this.getPlotBottom() - 3.0F + topPadding - bottomPadding;
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		int lineHeight = fontMetrics.bottom - fontMetrics.top;

		paint.setColor(Color.parseColor("#343c48")); 
		canvas.drawText("RSI",left, lineHeight + y, paint);
		float x = paint.measureText("RSI"+" ") + 10;
		float textY = y + lineHeight;
		// Each item reads "R(period)=value", with its own period from AppConfigManager.
		String text = "R("+AppConfigManager.getInstance(context).getRsiPeriod1()+")="+(rsi1!=null?formatValue(rsi1.getValue()):0);
		canvas.drawText(text, left + x, textY, paint);

		String text2=" R("+AppConfigManager.getInstance(context).getRsiPeriod2()+")="+(rsi2!=null?formatValue(rsi2.getValue()):0);
		paint.setColor(Color.parseColor("#fe4a87"));
		canvas.drawText(text2, paint.measureText(text) + left + x, textY, paint);

		String text3 = " R("+AppConfigManager.getInstance(context).getRsiPeriod3()+")="+(rsi3!=null?formatValue(rsi3.getValue()):0);
		paint.setColor(Color.parseColor("#feb705"));
		canvas.drawText(text3, paint.measureText(text + text2) + left + x, textY, paint);
	}

	/**
	 * 绘制 KDJ
	 * @param canvas
	 */
	public void drawKdj(Canvas canvas) {
		ChartCandle k = null;
		ChartCandle d = null;
		ChartCandle j = null;

		Paint paint = new Paint();
		try {
			// Same fallback as in drawRsi: values missing after a failed lookup show as 0.
			k = buttomNormLineDatas.get(0).getPoints().get(getButtomNormIndex(0));
			d = buttomNormLineDatas.get(1).getPoints().get(getButtomNormIndex(1));
			j = buttomNormLineDatas.get(2).getPoints().get(getButtomNormIndex(2));
		} catch (Exception e) {
			j = null;
		}
		
		paint.setColor(Color.parseColor("#00f4a7")); //00f4a7
		paint.setAntiAlias(true);
		paint.setTextSize(bottomTipFontSize);

		int left = 4;

		float y = this.getPlotBottom() - 3.0F + topPadding - bottomPadding;
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		int lineHeight = fontMetrics.bottom - fontMetrics.top;

		paint.setColor(Color.parseColor("#343c48")); 
		canvas.drawText("KDJ",left, lineHeight + y, paint);
		float x = paint.measureText("KDJ"+" ") + 10;
		float textY = y + lineHeight;
		// K, D and J all show the same single KDJ period.
		String text="K("+ AppConfigManager.getInstance(context).getKdjPeriod()+")="+(k!=null?formatValue(k.getValue()):0);
		canvas.drawText(text, left + x, textY, paint);

		String text2=" D("+AppConfigManager.getInstance(context).getKdjPeriod()+")="+(d!=null?(formatValue(d.getValue())):0);
		paint.setColor(Color.parseColor("#fe4a87"));
		canvas.drawText(text2, paint.measureText(text) + left + x, textY, paint);

		String text3 = " J("+AppConfigManager.getInstance(context).getKdjPeriod()+")="+(j!=null?(formatValue(j.getValue())):0);
		paint.setColor(Color.parseColor("#F1BC57"));
		// The J item starts after the measured widths of the K and D items.
		float textLeft = paint.measureText(text) + left;
		canvas.drawText(text3, paint.measureText(text2) + textLeft + x, textY, paint);
	}

	public int getLineIndex(int pos) {
		// Returns -1 without top-line data or before layout. Only the upper end is clamped, so the
		// result can be negative.
		if (linesData == null || linesData.isEmpty()) {
			return -1;
		}

		if (getPlotLeft() <= 0) {
			return -1;
		}

		int position = -1;
		float right_start = getCrossLineX() - computeRightOffset(stickData.size()) - getPlotLeft();
		try {
			// Example: 100 points with ceil(offset / width) + drawOffset = 26 give position 74.
			position = linesData.get(pos).getPoints().size()
					- ((int) Math.ceil(right_start * 1.0f / stickWidth) + this.drawOffset);
	
			if (position >= linesData.get(pos).getPoints().size()) {
				position = linesData.get(pos).getPoints().size() - 1;
			}
		} catch (Exception e) {
		}
		return position;
	}
	
	/**
	 * 绘制 SMA
	 * @param canvas
	 */
	private void drawSma(Canvas canvas) {
		// At least three lines are needed, one for each SMA period shown.
		if(linesData==null||linesData.size()==0){
			return;
		}
		if(linesData.size()<3){
			return;
		}

		// 装线的集合
		LineData<ChartCandle> result1;
		LineData<ChartCandle> result2;
		LineData<ChartCandle> result3;

		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#00f4a7")); //00f4a7
		paint.setAntiAlias(true);
		paint.setTextSize(topTipFontSize);
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		// The baseline sits one font line height plus the text spacing below the top of the view.
		int textY = fontMetrics.bottom - fontMetrics.top+(int)getTextSpacing();
		
		AppConfigManager config = AppConfigManager.getInstance(getContext());

		try {
			int sm1 = getLineIndex(0);
			int sm2 = getLineIndex(1);
			int sm3 = getLineIndex(2);

			result1 = this.linesData.get(0);
			result2 = this.linesData.get(1);
			result3 = this.linesData.get(2);
			
			String text1;
			float left = 4;
			// An index outside the point list shows the first SMA as 0.
			if (sm1 >= 0 && sm1 <= this.linesData.get(0).getPoints().size() - 1) {
				double sma1 = result1.getPoints().get(sm1).getValue();
				text1 = "SMA" + config.getSmaPeriod1() + "=" + formatValue(sma1);
				paint.setTextSize(topTipFontSize);
				paint.setColor(result1.getColor());
				canvas.drawText(text1, left, textY, paint);
			} else {
				text1 = "SMA" + config.getSmaPeriod1() + "=" + formatValue(0.0);
				paint.setTextSize(topTipFontSize);
				paint.setColor(result1.getColor());
				canvas.drawText(text1, left, textY, paint);
			}
			
			String text2;
			// getLineIndex already caps the upper end, so only a negative index needs the 0
			// placeholder.
			if (sm2 < 0 && sm2 < this.linesData.get(1).getPoints().size() - 1) {
				text2 = " SMA" + config.getSmaPeriod2()+ "=" + formatValue(0.0);
				paint.setColor(result2.getColor());
				canvas.drawText(text2, paint.measureText(text1) + left, textY, paint);
			} else {
				double sma2 = result2.getPoints().get(sm2).getValue();
				text2 = " SMA" + config.getSmaPeriod2()+ "=" + formatValue(sma2);
				paint.setColor(result2.getColor());
				canvas.drawText(text2, paint.measureText(text1) + left, textY, paint);
			}
			
			if (sm3 < 0 && sm3 < this.linesData.get(2).getPoints().size() - 1) {
				String text3 = " SMA" + config.getSmaPeriod3() + "=" + formatValue(0.0);
				paint.setColor(result3.getColor());
				canvas.drawText(text3, paint.measureText(text1 + text2) + left, textY, paint);
			} else {
				double sma3 = result3.getPoints().get(sm3).getValue();
				String text3 = " SMA" + config.getSmaPeriod3()   + "=" + formatValue(sma3);
				paint.setColor(result3.getColor());
				canvas.drawText(text3, paint.measureText(text1 + text2) + left, textY, paint);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 绘制 BOLL
	 * @param canvas
	 */
	private void drawBoll(Canvas canvas) {
		if (linesData == null || linesData.size() == 0) {
			return;
		}
		
		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#00f4a7")); //00f4a7
		paint.setAntiAlias(true);
		paint.setTextSize(topTipFontSize);
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		int lineHeight = fontMetrics.bottom - fontMetrics.top;
		// BOLL text sits on a second line, one line height lower than the SMA and EMA rows.
		int textY = (int) getTextSpacing() + lineHeight + lineHeight;

		AppConfigManager config = AppConfigManager.getInstance(getContext());
		
		try {
			int sm1 = getLineIndex(0);
			int sm2 = getLineIndex(1);

			// The first item uses the BOLL period and the second the standard-deviation setting,
			// each with its own line's colour.
			double boll1 = this.linesData.get(0).getPoints().get(sm1).getValue();
			float left = 4;
			String text = "BOLL" + config.getBollPeriod() + "="
					+ formatValue(boll1);
			paint.setTextSize(topTipFontSize);
			paint.setColor(linesData.get(0).getColor());
			canvas.drawText(text, left, textY, paint);
			double boll2 = this.linesData.get(1).getPoints().get(sm2).getValue();
			String text2 = " BOLL" + config.getBollStdDev() + "=" + formatValue(boll2);
			paint.setColor(linesData.get(1).getColor());
			canvas.drawText(text2, paint.measureText(text) + left, textY, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 绘制 EMA
	 * @param canvas
	 */
	private void drawEma(Canvas canvas) {
		if (linesData == null || linesData.size() == 0) {
			return;
		}

		Paint paint = new Paint();
		paint.setColor(Color.parseColor("#00f4a7")); //00f4a7
		paint.setAntiAlias(true);
		paint.setTextSize(topTipFontSize);
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		int textY = fontMetrics.bottom - fontMetrics.top+(int)getTextSpacing();

		AppConfigManager config = AppConfigManager.getInstance(getContext());

		try {
			int cursor = getLineIndex(0);
			String result = "";
			// A negative index shows 0 instead of reading the list.
			if (cursor < 0) {
				result = "EMA" + config.getEmaPeriod() + "=" + formatValue(0.0);
			} else {
				double ema = this.linesData.get(0).getPoints().get(cursor).getValue();
				result = "EMA" + config.getEmaPeriod() + "=" + formatValue(ema);
			}
			if (result == null || result.trim().length() == 0) {
				return;
			}
			paint.setTextSize(topTipFontSize);
			paint.setColor(linesData.get(0).getColor());
			// Only the first top line is shown, at 4 px from the left edge.
			canvas.drawText(result, 4, textY, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getPositiveStickFillColor() {
		return positiveStickFillColor;
	}

	public void setPositiveStickFillColor(int positiveStickFillColor) {
		this.positiveStickFillColor = positiveStickFillColor;
	}

	public int getNegativeStickFillColor() {
		return negativeStickFillColor;
	}

	public void setNegativeStickFillColor(int negativeStickFillColor) {
		this.negativeStickFillColor = negativeStickFillColor;
	}
	
	public int getBottomTipFontSize() {
		return bottomTipFontSize;
	}

	public void setBottomTipFontSize(int bottomTipFontSize) {
		this.bottomTipFontSize = bottomTipFontSize;
	}

	public int getTopTipFontSize() {
		return topTipFontSize;
	}

	public void setTopTipFontSize(int topTipFontSize) {
		this.topTipFontSize = topTipFontSize;
	}

	public List<LineData<ChartCandle>> getLinesData() {
		return linesData;
	}

	public void setLinesData(List<LineData<ChartCandle>> linesData) {
		this.linesData = linesData;
	}

	public String getTopNormType() {
		return topNormType;
	}

	public void setTopNormType(String topNormType) {
		this.topNormType = topNormType;
	}

	public NormUnionCandleStickChart getUnionCandleStickChart() {
		return unionCandleStickChart;
	}

	public void setUnionCandleStickChart(NormUnionCandleStickChart unionCandleStickChart) {
		this.unionCandleStickChart = unionCandleStickChart;
	}
}
