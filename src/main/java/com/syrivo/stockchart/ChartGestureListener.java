package com.syrivo.stockchart;

import android.view.MotionEvent;

import com.syrivo.stockchart.model.StockEntry;

/**
 * The raw touch course on a chart: a gesture starts with a press and ends with the release;
 * horizontal moves scroll; a highlighted entry is reported as selected.
 */
public interface ChartGestureListener {
    void onGestureStart();

    void onGestureEnd();

    void onPress(MotionEvent event, float x, float y);

    void onRelease(MotionEvent event, float x, float y);

    void onEntrySelected(StockEntry stockEntry, int index, float x, float y);

    void onScrollStart();

    void onScrollEnd();
}
