/*
 * Turns touches on the chart into calls on its KLineRender and reports the results to two
 * listeners. onTouchEvent feeds every event to a TouchTracker, which serves the
 * ChartGestureListener. It then passes the event to the pinch detector, and to the gesture
 * detector only when no pinch runs. The gesture callbacks scroll, zoom or move the highlight in
 * the render and invalidate; onDraw then reports a newly highlighted bar. Older data is asked for
 * once per left refresh, which setEntrySet and finishLeftRefresh complete; newer data is asked for
 * at most once per gesture.
 */
package com.syrivo.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.syrivo.stockchart.model.StockEntry;
import com.syrivo.stockchart.model.StockSeries;
import com.syrivo.stockchart.render.KLineRender;
import com.syrivo.stockchart.touch.TouchTracker;

/**
 * The K-line chart view: draws through its KLineRender; a horizontal drag scrolls, a pinch zooms,
 * a long press (and the drag after it) highlights a bar until the next tap. Scrolling to the oldest
 * bar asks the listener for older data once left refresh is enabled.
 */
public class KLineView extends View {

    private final KLineRender render;
    private KLineGestureListener listener;
    private ChartGestureListener chartListener;
    /**
     * Starts with no listener so onTouchEvent can always call it; setChartGestureListener replaces
     * it.
     */
    private TouchTracker touchTracker = new TouchTracker(null);
    private boolean enableLeftRefresh;
    private boolean enableRightRefresh;
    /**
     * True from an onLeftRefresh request until finishLeftRefresh: it blocks further requests and
     * tells setEntrySet to keep the visible bars in place.
     */
    private boolean leftRefreshing;
    /**
     * Reset by each down, so one drag asks for newer data at most once.
     */
    private boolean rightRefreshRequested;
    /**
     * Entry count of the last series shown; setEntrySet compares against it to find how many bars
     * were added.
     */
    private int entryCount;
    /**
     * Last bar index passed to the highlight listeners, or -1 after a cancel, so each bar is
     * reported once while the finger stays on it.
     */
    private int reportedIndex = -1;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public KLineView(Context context) {
        this(context, null);
    }

    public KLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        render = new KLineRender(context);
        touchTracker.setTouchSlop(ViewConfiguration.get(context).getScaledTouchSlop());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                rightRefreshRequested = false;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (render.isHighlightEnabled()) {
                    // While a bar is highlighted, a tap only clears the highlight and is not
                    // passed on as onTap.
                    cancelHighlight();
                } else if (listener != null) {
                    listener.onTap(e, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap(e, e.getX(), e.getY());
                }
                // Redrawn so a highlight the host sets in onDoubleTap shows at once.
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                render.highlightAt(e.getX(), e.getY());
                invalidate();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Once a bar is highlighted, dragging moves the highlight instead of scrolling.
                if (render.isHighlightEnabled()) {
                    render.highlightAt(e2.getX(), e2.getY());
                } else {
                    // distanceX is the old x minus the new x, so a finger moving right gives a
                    // negative distanceX, hence a positive dx, which moves the window to older
                    // bars.
                    boolean oldest = render.scrollBy(-distanceX);
                    if (listener != null) {
                        listener.onViewportChanged();
                        // A left request needs the oldest bar reached and no request pending. A
                        // right request needs the finger moving left with the latest bar in view,
                        // checked after the scroll. At most one of the two fires per event.
                        if (oldest && enableLeftRefresh && !leftRefreshing) {
                            leftRefreshing = true;
                            listener.onLeftRefresh();
                        } else if (distanceX > 0 && enableRightRefresh && !rightRefreshRequested
                                && render.getVisibleEnd() == render.getDataSet().getEntries().size()) {
                            rightRefreshRequested = true;
                            listener.onRightRefresh();
                        }
                    }
                }
                invalidate();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                render.zoomBy(detector.getScaleFactor());
                if (listener != null) {
                    listener.onViewportChanged();
                }
                invalidate();
                return true;
            }
        });
    }

    public KLineRender getRender() {
        return render;
    }

    public void setKLineGestureListener(KLineGestureListener listener) {
        this.listener = listener;
    }

    public void setChartGestureListener(ChartGestureListener chartListener) {
        this.chartListener = chartListener;
        // A new tracker is built because the listener is passed at construction; it gets the same
        // slop as the first.
        touchTracker = new TouchTracker(chartListener);
        touchTracker.setTouchSlop(ViewConfiguration.get(getContext()).getScaledTouchSlop());
    }

    public void setEnableLeftRefresh(boolean enable) {
        this.enableLeftRefresh = enable;
    }

    public void setEnableRightRefresh(boolean enable) {
        this.enableRightRefresh = enable;
    }

    /** Shows series; after a left refresh the bars in view stay in view. */
    public void setEntrySet(StockSeries series) {
        int size = series.getEntries().size();
        // Size is read first. Example: bars shown from start 0, and a left refresh adds 50 older
        // ones; start moves to 50 and the same bars stay on screen.
        render.setDataSet(series);
        if (leftRefreshing && size > entryCount) {
            render.shiftForInserted(size - entryCount);
        }
        entryCount = size;
        invalidateChart();
    }

    /** Ends a left refresh; without more data the chart asks no more. */
    public void finishLeftRefresh(boolean hasMore) {
        leftRefreshing = false;
        // Without more data, reaching the oldest bar no longer triggers onLeftRefresh until
        // setEnableLeftRefresh(true).
        if (!hasMore) {
            enableLeftRefresh = false;
        }
    }

    public void invalidateChart() {
        // postInvalidate lets callers on any thread request a redraw.
        postInvalidate();
    }

    private void cancelHighlight() {
        render.cancelHighlight();
        // Forgetting the reported bar lets the next highlight report it again, even if it is the
        // same one.
        reportedIndex = -1;
        if (listener != null) {
            listener.onCancelHighlight();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The render splits the new size into its panes.
        render.setSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        render.draw(canvas);
        if (render.isHighlightEnabled()) {
            final int index = render.getDataSet().getSelectedIndex();
            // Only a changed, in-range index is reported, so repeated frames don't repeat the
            // callback.
            if (index != reportedIndex && index >= 0 && index < render.getDataSet().getEntries().size()) {
                reportedIndex = index;
                final StockEntry entry = render.getDataSet().getEntries().get(index);
                final float[] point = render.getHighlightPoint();
                // Posted so the listeners run after this draw pass. point is the render's own
                // array, so they see its values at the time they run.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onHighlight(entry, index, point[0], point[1]);
                        }
                        if (chartListener != null) {
                            chartListener.onEntrySelected(entry, index, point[0], point[1]);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean longPress = touchTracker.handleTouch(event, event.getX(), event.getY());
        // Keeps a scrolling parent from taking the touch while the chart scrolls, is long-pressed
        // (as handleTouch reports) or holds a highlight.
        getParent().requestDisallowInterceptTouchEvent(touchTracker.isScrolling() || longPress || render.isHighlightEnabled());
        scaleDetector.onTouchEvent(event);
        // During a pinch the gesture detector is skipped, so the fingers don't also scroll.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consuming keeps the rest of the gesture coming to this view.
        return true;
    }
}
