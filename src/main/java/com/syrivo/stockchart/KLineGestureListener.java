package com.syrivo.stockchart;

import android.view.MotionEvent;

import com.syrivo.stockchart.model.StockEntry;

/**
 * What the K-line chart tells its host: the highlighted bar (long press, or a double tap the host
 * turns into a highlight), taps, a moved or zoomed window, and the ends of the data reached while
 * scrolling (to load more).
 */
public interface KLineGestureListener {
    void onHighlight(StockEntry entry, int index, float x, float y);

    void onCancelHighlight();

    void onTap(MotionEvent event, float x, float y);

    void onDoubleTap(MotionEvent event, float x, float y);

    void onViewportChanged();

    void onLeftRefresh();

    void onRightRefresh();
}
