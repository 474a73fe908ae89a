package com.syrivo.stockchart.model;

/**
 * Collects something over the visible entries while StockSeries computes their range: reset
 * before the window, update for each index in order. Disabled listeners are skipped.
 */
public interface IndicatorListener {
    boolean isEnabled();

    void reset();

    void update(int index, StockEntry entry);
}
