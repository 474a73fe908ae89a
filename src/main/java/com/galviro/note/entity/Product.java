/*
 * Bean for one product's quote: open, close, high, low and current price, change and change
 * percentage, swing, turnover rate, volumn and volumnPrice, circulation value, code, name, a type
 * and a suspension flag. The figures are doubles; only changePct, code, name, price, suspension,
 * swing and type have setters, so the rest are read-only from Java callers. Market extends it with
 * list-row fields.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class Product implements Serializable {
    private double change;
    private double changePct;
    private double circulationValue;
    private double closePrice;
    private String code;
    private double highPrice;
    private double lowPrice;
    private String name;
    private double openPrice;
    private double price;
    /**
     * An int flag: isSuspension treats only the value 1 as suspended.
     */
    private int suspension;
    private double swing;
    private double turnoverRate;
    private int type;
    private double volumn;
    private double volumnPrice;

    public double getChange() {
        return change;
    }

    public double getChangePct() {
        return changePct;
    }

    public void setChangePct(double changePct) {
        this.changePct = changePct;
    }

    public double getCirculationValue() {
        return circulationValue;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Returns the raw int, where isSuspension reduces it to a boolean.
     */
    public int getSuspension() {
        return suspension;
    }

    /**
     * Only exactly 1 counts, so 0, 2 or -1 all give false.
     */
    public boolean isSuspension() {
        return suspension == 1;
    }

    public void setSuspension(int suspension) {
        this.suspension = suspension;
    }

    public double getSwing() {
        return swing;
    }

    public void setSwing(double swing) {
        this.swing = swing;
    }

    public double getTurnoverRate() {
        return turnoverRate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getVolumn() {
        return volumn;
    }

    public double getVolumnPrice() {
        return volumnPrice;
    }
}
