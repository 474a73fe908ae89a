/*
 * Holds one market move: code, name, change and change rate, plus a trade label and its rate. It
 * has getters only, with no setters or constructor arguments, so Gson fills the fields, as
 * IndustryListType's list type is used for.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class TradeUpDown implements Serializable {
    private double change;
    private double changeRate;
    private String code;
    private String name;
    private String trade;
    private double tradeRate;
    private String tradeTypeId;

    public double getChange() {
        return change;
    }

    public double getChangeRate() {
        return changeRate;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTrade() {
        return trade;
    }

    public double getTradeRate() {
        return tradeRate;
    }

    public String getTradeTypeId() {
        return tradeTypeId;
    }
}
