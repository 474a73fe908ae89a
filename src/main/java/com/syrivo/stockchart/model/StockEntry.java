/*
 * Holds one price bar (open, high, low, close, volume and a label) whose values are fixed at
 * construction, plus mutable slots for indicator results. StockSeries fills those slots in its
 * computation passes after the bars are collected. Every indicator field reads as zero, and
 * maValues as null, until a setter stores a computed result.
 */
package com.syrivo.stockchart.model;

public class StockEntry {
    private final float open;
    private final float high;
    private final float low;
    private final float close;
    private final float volume;
    private final String label;
    /**
     * One moving average of close per configured period, in the same order as StockSeries'
     * maPeriods. computeMaSeries gives each entry its own array. It stays null until that pass
     * runs.
     */
    private float[] maValues;

    /**
     * MACD results: dif is fast EMA minus slow EMA, dea is the smoothed dif, and macdBar is twice
     * their difference.
     */
    private float dea;
    private float dif;
    private float macdBar;

    private float kdjK;
    private float kdjD;
    private float kdjJ;

    /**
     * The three RSI results written by computeRsi, one per configured RSI period, each from 0 to
     * 100.
     */
    private float ratioA;
    private float ratioB;
    private float ratioC;

    private float bollUpper;
    private float bollMiddle;
    private float bollLower;

    /**
     * Moving averages of volume, not of close, over 5 and 10 bars, written by computeVolumeMa.
     */
    private float ma5;
    private float ma10;

    private float williamsR;

    /**
     * Percentage distance of close from its 6, 12 and 24 bar simple moving averages.
     */
    private float bias6;
    private float bias12;
    private float bias24;

    /**
     * Directional indicators written by computeAdx with a 14 bar window; adx and adxr are 6 bar
     * averages built on them.
     */
    private float minusDi;
    private float plusDi;
    private float adx;
    private float adxr;

    /**
     * Close-only bars leave open, high and low at zero. Range, KDJ, Williams %R and ADX passes
     * read high and low, so for such bars they see zeros.
     */
    public StockEntry(float close, float volume, String label) {
        this.open = 0;
        this.high = 0;
        this.low = 0;
        this.close = close;
        this.volume = volume;
        this.label = label;
    }

    public StockEntry(float open, float high, float low, float close, float volume, String label) {
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        this.label = label;
    }

    public float getOpen()   { return open; }
    public float getHigh()   { return high; }
    public float getLow()    { return low; }
    public float getClose()  { return close; }
    public float getVolume() { return volume; }
    public String getLabel() { return label; }

    public float[] getMaValues() { return maValues; }
    public void setMaValues(float[] maValues) { this.maValues = maValues; }

    public float getDea() { return dea; }
    public void setDea(float dea) { this.dea = dea; }
    public float getDif() { return dif; }
    public void setDif(float dif) { this.dif = dif; }
    public float getMacdBar() { return macdBar; }
    public void setMacdBar(float macdBar) { this.macdBar = macdBar; }

    public float getKdjK() { return kdjK; }
    public void setKdjK(float kdjK) { this.kdjK = kdjK; }
    public float getKdjD() { return kdjD; }
    public void setKdjD(float kdjD) { this.kdjD = kdjD; }
    public float getKdjJ() { return kdjJ; }
    public void setKdjJ(float kdjJ) { this.kdjJ = kdjJ; }

    public float getRatioA() { return ratioA; }
    public void setRatioA(float ratioA) { this.ratioA = ratioA; }
    public float getRatioB() { return ratioB; }
    public void setRatioB(float ratioB) { this.ratioB = ratioB; }
    public float getRatioC() { return ratioC; }
    public void setRatioC(float ratioC) { this.ratioC = ratioC; }

    public float getBollUpper() { return bollUpper; }
    public void setBollUpper(float bollUpper) { this.bollUpper = bollUpper; }
    public float getBollMiddle() { return bollMiddle; }
    public void setBollMiddle(float bollMiddle) { this.bollMiddle = bollMiddle; }
    public float getBollLower() { return bollLower; }
    public void setBollLower(float bollLower) { this.bollLower = bollLower; }

    public float getMa5() { return ma5; }
    public void setMa5(float ma5) { this.ma5 = ma5; }
    public float getMa10() { return ma10; }
    public void setMa10(float ma10) { this.ma10 = ma10; }

    public float getWilliamsR() { return williamsR; }
    public void setWilliamsR(float williamsR) { this.williamsR = williamsR; }

    public float getBias6() { return bias6; }
    public void setBias6(float bias6) { this.bias6 = bias6; }
    public float getBias12() { return bias12; }
    public void setBias12(float bias12) { this.bias12 = bias12; }
    public float getBias24() { return bias24; }
    public void setBias24(float bias24) { this.bias24 = bias24; }

    public float getMinusDi() { return minusDi; }
    public void setMinusDi(float minusDi) { this.minusDi = minusDi; }
    public float getPlusDi() { return plusDi; }
    public void setPlusDi(float plusDi) { this.plusDi = plusDi; }
    public float getAdx() { return adx; }
    public void setAdx(float adx) { this.adx = adx; }
    public float getAdxr() { return adxr; }
    public void setAdxr(float adxr) { this.adxr = adxr; }

    /**
     * Prints only the four prices; volume, label and indicator values are left out.
     */
    @Override
    public String toString() {
        return "Entry{open="+open+", high="+high+", low="+low+", close="+close+"}";
    }
}
