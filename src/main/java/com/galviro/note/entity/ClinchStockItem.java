/*
 * Mutable bean with a private field and a plain getter and setter per property for one deal: code
 * and name, operation, price, count, amount, time and remaining stock.
 */
package com.galviro.note.entity;

public class ClinchStockItem {
    private String code;
    private float deal_price;
    /**
     * Long time value; no unit is fixed here.
     */
    private long deal_time;
    private int deal_num;
    private String code_name;
    private String operation;
    /**
     * Stored as given; the class never computes it from deal_price and deal_num or checks that
     * they agree.
     */
    private float deal_amount;
    /**
     * Long, unlike the int deal_num, so it can hold larger counts.
     */
    private long stock_remaining_num;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public float getDeal_price() {
        return deal_price;
    }

    public void setDeal_price(float deal_price) {
        this.deal_price = deal_price;
    }

    public long getDeal_time() {
        return deal_time;
    }

    public void setDeal_time(long deal_time) {
        this.deal_time = deal_time;
    }

    public int getDeal_num() {
        return deal_num;
    }

    public void setDeal_num(int deal_num) {
        this.deal_num = deal_num;
    }

    public String getCode_name() {
        return code_name;
    }

    public void setCode_name(String code_name) {
        this.code_name = code_name;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public float getDeal_amount() {
        return deal_amount;
    }

    public void setDeal_amount(float deal_amount) {
        this.deal_amount = deal_amount;
    }

    public long getStock_remaining_num() {
        return stock_remaining_num;
    }

    public void setStock_remaining_num(long stock_remaining_num) {
        this.stock_remaining_num = stock_remaining_num;
    }
}
