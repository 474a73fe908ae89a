/*
 * Keeps the MA periods and BOLL parameters as comma-joined integer text in a private preferences
 * file and turns that text back into arrays, while the MACD, RSI, KDJ and WR getters return fixed
 * arrays. read and save are the only code that touches the stored text, so they share one format:
 * save turns {5, 10, 20, 60} into "5,10,20,60" and read parses that back into the same four
 * values.
 */
package com.syrivo.stockchart.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The indicator periods: the MA periods and BOLL parameters are set by the user (K-line settings,
 * within the min and max arrays) and kept in prefs "chart_periods"; saving null restores the
 * defaults. The others are the usual fixed periods.
 */
public class ChartPeriods {

    private static final String PREFS = "chart_periods";
    private static final String MA_KEY = "ma";
    private static final String BOLL_KEY = "boll";

    public static final int[] maDefaultPeriods = {5, 10, 20, 60};
    public static final int[] maMinPeriods = {2, 2, 2, 2};
    public static final int[] maMaxPeriods = {250, 250, 250, 250};

    public static final int[] bollDefaultValues = {20, 2};
    public static final int[] bollMinValues = {5, 1};
    public static final int[] bollMaxValues = {300, 10};

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static int[] read(Context context, String key, int[] defaults) {
        String saved = prefs(context).getString(key, null);
        if (saved == null) {
            // A copy, so a caller that changes the returned array cannot alter the public default
            // arrays.
            return defaults.clone();
        }
        String[] parts = saved.split(",");
        // The count follows the saved text, not the defaults: a saved "5,10" gives two periods.
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // A piece that is not a whole number makes parseInt throw, and the exception leaves
            // this method.
            values[i] = Integer.parseInt(parts[i]);
        }
        return values;
    }

    private static void save(Context context, String key, int[] values) {
        if (values == null) {
            // With the key gone, the next read returns a copy of the defaults.
            prefs(context).edit().remove(key).apply();
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            text.append(i > 0 ? "," : "").append(values[i]);
        }
        // apply updates the in-memory preferences at once and writes to disk later, so a read
        // right after this already sees the new text.
        prefs(context).edit().putString(key, text.toString()).apply();
    }

    public static int[] getMaPeriods(Context context) {
        return read(context, MA_KEY, maDefaultPeriods);
    }

    public static void saveMaPeriods(Context context, int[] periods) {
        save(context, MA_KEY, periods);
    }

    /** {period, band width in standard deviations} */
    public static int[] getBollParams(Context context) {
        return read(context, BOLL_KEY, bollDefaultValues);
    }

    public static void saveBollParams(Context context, int[] params) {
        save(context, BOLL_KEY, params);
    }

    /** {fast, slow, signal} */
    public static int[] getMacdPeriods(Context context) {
        // A new array on each call, so callers may change it freely.
        return new int[]{12, 26, 9};
    }

    public static int[] getRsiPeriods(Context context) {
        return new int[]{6, 12, 24};
    }

    /** {n, m1, m2} */
    public static int[] getKdjPeriods(Context context) {
        return new int[]{9, 3, 3};
    }

    public static int[] getWrPeriods(Context context) {
        return new int[]{10};
    }
}
