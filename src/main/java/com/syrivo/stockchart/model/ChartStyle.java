/*
 * Holds fixed drawing settings for the chart: packed ARGB colour ints for Paint, line widths, text
 * sizes, two message strings and the candle paint styles. Every field is final and there are no
 * setters, so an instance never changes. The constructor turns the density-independent sizes into
 * pixels from the context's display metrics, and the renderer reads them through the getters.
 */
package com.syrivo.stockchart.model;

import android.content.Context;
import android.graphics.Paint;

import com.syrivo.stockchart.type.Alignment;

/**
 * Colours, line widths and text sizes of the K-line chart: red rises, green falls (the Chinese
 * convention). Widths are one density pixel and text sizes are scaled pixels, taken from context.
 */
public class ChartStyle {

    /**
     * KLineRender's MACD bars use the rise colour for values of zero or more and the fall colour
     * for negative ones.
     */
    private final int riseColor = 0xFFE93030;
    private final int fallColor = 0xFF1AA260;
    /**
     * Also the colour of KLineRender's crosshair lines.
     */
    private final int equalColor = 0xFF999999;
    private final int borderColor = 0xFFDDDDDD;
    private final int gridLineColor = 0xFFEEEEEE;
    private final int lineColor = 0xFF3C7BD8;
    private final int extremeTextColor = 0xFF666666;
    /**
     * The loading and no-data text colours hold the same value as equalColor and both axis label
     * colours.
     */
    private final int loadingTextColor = 0xFF999999;
    private final int noDataTextColor = 0xFF999999;
    private final int xLabelColor = 0xFF999999;
    private final int yLabelColor = 0xFF999999;
    /**
     * The indicator colours follow the maColors palette by position. The first line of each
     * indicator (volMa5, dif, rsi1, k, bollUpper, wr, bias6, plusDi) uses its first colour, the
     * second lines its second, the third lines its third, and adxr its fourth.
     */
    private final int volMa5Color = 0xFFF5A623;
    private final int volMa10Color = 0xFF4A90E2;
    private final int difColor = 0xFFF5A623;
    private final int deaColor = 0xFF4A90E2;
    private final int macdColor = 0xFF9013FE;
    private final int rsi1Color = 0xFFF5A623;
    private final int rsi2Color = 0xFF4A90E2;
    private final int rsi3Color = 0xFF9013FE;
    private final int kColor = 0xFFF5A623;
    private final int dColor = 0xFF4A90E2;
    private final int jColor = 0xFF9013FE;
    private final int bollUpperColor = 0xFFF5A623;
    private final int bollMiddleColor = 0xFF4A90E2;
    private final int bollLowerColor = 0xFF9013FE;
    private final int wrColor = 0xFFF5A623;
    private final int bias6Color = 0xFFF5A623;
    private final int bias12Color = 0xFF4A90E2;
    private final int bias24Color = 0xFF9013FE;
    private final int plusDiColor = 0xFFF5A623;
    private final int minusDiColor = 0xFF4A90E2;
    private final int adxColor = 0xFF9013FE;
    private final int adxrColor = 0xFF50E3C2;
    /**
     * Indexed by MA line; KLineRender wraps the index with line % 4, so a fifth MA line reuses the
     * first colour.
     */
    private final int[] maColors = {0xFFF5A623, 0xFF4A90E2, 0xFF9013FE, 0xFF50E3C2};
    /**
     * Every line width is one density-independent pixel, e.g. 3 px at density 3.
     */
    private final float candleLineWidth;
    private final float borderWidth;
    private final float gridLineWidth;
    private final float lineWidth;
    private final float maLineWidth;
    private final float bollLineWidth;
    private final float wrLineWidth;
    private final float biasLineWidth;
    private final float dmiLineWidth;
    /**
     * Text sizes in pixels, scaled by scaledDensity, which follows the user's font size setting.
     */
    private final float extremeTextSize;
    private final float loadingTextSize;
    private final float noDataTextSize;
    private final float xLabelTextSize;
    private final float yLabelTextSize;
    /**
     * Literal strings, not resources, so they stay the same whatever the device locale.
     */
    private final String loadingText = "加载中...";
    private final String noDataText = "暂无数据";
    /**
     * Both are FILL, so rising and falling candles alike are drawn solid.
     */
    private final Paint.Style riseStyle = Paint.Style.FILL;
    private final Paint.Style fallStyle = Paint.Style.FILL;
    private final Alignment yLabelAlign = Alignment.LEFT;

    public ChartStyle(Context context) {
        // density converts dp to px; scaledDensity does the same for sp and also includes the font
        // scale.
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        candleLineWidth = density;
        borderWidth = density;
        gridLineWidth = density;
        lineWidth = density;
        maLineWidth = density;
        bollLineWidth = density;
        wrLineWidth = density;
        biasLineWidth = density;
        dmiLineWidth = density;
        // Example at scaledDensity 3: the 10 sp labels are 30 px, and the 14 sp loading and
        // no-data texts are 42 px.
        extremeTextSize = 10 * scaledDensity;
        loadingTextSize = 14 * scaledDensity;
        noDataTextSize = 14 * scaledDensity;
        xLabelTextSize = 10 * scaledDensity;
        yLabelTextSize = 10 * scaledDensity;
    }

    /**
     * Each getter returns the value fixed at construction.
     */
    public int getRiseColor() { return riseColor; }
    public int getFallColor() { return fallColor; }
    public int getEqualColor() { return equalColor; }
    public int getBorderColor() { return borderColor; }
    public int getGridLineColor() { return gridLineColor; }
    public int getLineColor() { return lineColor; }
    public int getExtremeTextColor() { return extremeTextColor; }
    public int getLoadingTextColor() { return loadingTextColor; }
    public int getNoDataTextColor() { return noDataTextColor; }
    public int getXLabelColor() { return xLabelColor; }
    public int getYLabelColor() { return yLabelColor; }
    public int getVolMa5Color() { return volMa5Color; }
    public int getVolMa10Color() { return volMa10Color; }
    public int getDifColor() { return difColor; }
    public int getDeaColor() { return deaColor; }
    public int getMacdColor() { return macdColor; }
    public int getRsi1Color() { return rsi1Color; }
    public int getRsi2Color() { return rsi2Color; }
    public int getRsi3Color() { return rsi3Color; }
    public int getKColor() { return kColor; }
    public int getDColor() { return dColor; }
    public int getJColor() { return jColor; }
    public int getBollUpperColor() { return bollUpperColor; }
    public int getBollMiddleColor() { return bollMiddleColor; }
    public int getBollLowerColor() { return bollLowerColor; }
    public int getWrColor() { return wrColor; }
    public int getBias6Color() { return bias6Color; }
    public int getBias12Color() { return bias12Color; }
    public int getBias24Color() { return bias24Color; }
    public int getPlusDiColor() { return plusDiColor; }
    public int getMinusDiColor() { return minusDiColor; }
    public int getAdxColor() { return adxColor; }
    public int getAdxrColor() { return adxrColor; }
    /**
     * Returns the array itself, not a copy.
     */
    public int[] getMaColors() { return maColors; }
    public float getCandleLineWidth() { return candleLineWidth; }
    public float getBorderWidth() { return borderWidth; }
    public float getGridLineWidth() { return gridLineWidth; }
    public float getLineWidth() { return lineWidth; }
    public float getMaLineWidth() { return maLineWidth; }
    public float getBollLineWidth() { return bollLineWidth; }
    public float getWrLineWidth() { return wrLineWidth; }
    public float getBiasLineWidth() { return biasLineWidth; }
    public float getDmiLineWidth() { return dmiLineWidth; }
    public float getExtremeTextSize() { return extremeTextSize; }
    public float getLoadingTextSize() { return loadingTextSize; }
    public float getNoDataTextSize() { return noDataTextSize; }
    public float getXLabelTextSize() { return xLabelTextSize; }
    public float getYLabelTextSize() { return yLabelTextSize; }
    public String getLoadingText() { return loadingText; }
    public String getNoDataText() { return noDataText; }
    public Paint.Style getRiseStyle() { return riseStyle; }
    public Paint.Style getFallStyle() { return fallStyle; }
    public Alignment getYLabelAlign() { return yLabelAlign; }
}
