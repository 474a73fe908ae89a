package com.galviro.note.entity;

import java.io.Serializable;

public class SimulateTradeAccountInfo implements Serializable {
    private double available_amount;
    private double stock_value;
    private String totalPosition;
    private double total_assets;
    private double total_income;
    private String total_income_rate;
    private double day_income;

    public double getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(double available_amount) {
        this.available_amount = available_amount;
    }

    public double getStock_value() {
        return stock_value;
    }

    public void setStock_value(double stock_value) {
        this.stock_value = stock_value;
    }

    public String getTotalPosition() {
        return totalPosition;
    }

    public void setTotalPosition(String totalPosition) {
        this.totalPosition = totalPosition;
    }

    public double getTotal_assets() {
        return total_assets;
    }

    public void setTotal_assets(double total_assets) {
        this.total_assets = total_assets;
    }

    public double getTotal_income() {
        return total_income;
    }

    public void setTotal_income(double total_income) {
        this.total_income = total_income;
    }

    public String getTotal_income_rate() {
        return total_income_rate;
    }

    public void setTotal_income_rate(String total_income_rate) {
        this.total_income_rate = total_income_rate;
    }

    public void setDay_income(double day_income) {
        this.day_income = day_income;
    }
}
