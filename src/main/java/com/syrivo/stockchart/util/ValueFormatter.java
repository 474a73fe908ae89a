package com.syrivo.stockchart.util;

import java.text.DecimalFormat;

/**
 * Short texts for large values such as volumes: 123456789 gives "1.23亿", 45678 gives "4.57万",
 * 123.4 gives "123.40".
 */
public class ValueFormatter {

    private static final DecimalFormat FORMAT = new DecimalFormat("0.00");

    public static String format(float value) {
        float abs = Math.abs(value);
        if (abs >= 100000000f) {
            return FORMAT.format(value / 100000000f) + "亿";
        } else if (abs >= 10000f) {
            return FORMAT.format(value / 10000f) + "万";
        }
        return FORMAT.format(value);
    }
}
