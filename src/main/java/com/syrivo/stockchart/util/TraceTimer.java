package com.syrivo.stockchart.util;

import android.util.Log;

/**
 * Logs the milliseconds between successive marks, to time the steps of loading a chart.
 */
public class TraceTimer {

    private static final String TAG = "TraceTimer";
    private static final TraceTimer INSTANCE = new TraceTimer();

    private long lastMark;

    public static TraceTimer getInstance() {
        return INSTANCE;
    }

    public void mark() {
        long now = System.currentTimeMillis();
        if (lastMark != 0) {
            Log.d(TAG, "+" + (now - lastMark) + " ms");
        }
        lastMark = now;
    }
}
