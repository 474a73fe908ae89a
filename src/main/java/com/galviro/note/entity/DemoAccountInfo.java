/*
 * Holds one account snapshot of balances, incomes by day, week, month and in total, stock value, a
 * monthly trade count and an id, with getters and setters that store each value as given.
 */
package com.galviro.note.entity;

public class DemoAccountInfo {

    /**
     * totalPosition and total_income_rate are Strings while the other amounts are doubles. These
     * two are therefore stored as text and cannot be summed or compared numerically without
     * parsing.
     */
    private String totalPosition;
    private String total_income_rate;
    /**
     * No relation is enforced among total_assets, available_amount, freezing_amount and
     * stock_value. For example, setting available_amount to 500 and freezing_amount to 200 leaves
     * total_assets unchanged, because each setter writes only its own field.
     */
    private double total_assets;
    private double available_amount;
    private double freezing_amount;
    /**
     * Doubles keep the nearest binary value, so 0.1 + 0.2 gives 0.30000000000000004; round before
     * showing or comparing incomes.
     */
    private double day_income;
    private double week_income;
    private double month_income;
    private double total_income;
    private double stock_value;
    private int month_trading_num;
    private long id;


    public String getTotalPosition() {
        return totalPosition;
    }

    public void setTotalPosition(String totalPosition) {
        this.totalPosition = totalPosition;
    }

    public String getTotal_income_rate() {
        return total_income_rate;
    }

    public void setTotal_income_rate(String total_income_rate) {
        this.total_income_rate = total_income_rate;
    }

    public double getDay_income() {
        return day_income;
    }

    public void setDay_income(double day_income) {
        this.day_income = day_income;
    }

    public double getTotal_income() {
        return total_income;
    }

    public void setTotal_income(double total_income) {
        this.total_income = total_income;
    }

    public double getTotal_assets() {
        return total_assets;
    }

    public void setTotal_assets(double total_assets) {
        this.total_assets = total_assets;
    }

    public double getMonth_income() {
        return month_income;
    }

    public void setMonth_income(double month_income) {
        this.month_income = month_income;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getAvailable_amount() {
        return available_amount;
    }

    public void setAvailable_amount(double available_amount) {
        this.available_amount = available_amount;
    }

    public double getWeek_income() {
        return week_income;
    }

    public void setWeek_income(double week_income) {
        this.week_income = week_income;
    }

    public double getFreezing_amount() {
        return freezing_amount;
    }

    public void setFreezing_amount(double freezing_amount) {
        this.freezing_amount = freezing_amount;
    }

    public int getMonth_trading_num() {
        return month_trading_num;
    }

    public void setMonth_trading_num(int month_trading_num) {
        this.month_trading_num = month_trading_num;
    }

    public double getStock_value() {
        return stock_value;
    }

    public void setStock_value(double stock_value) {
        this.stock_value = stock_value;
    }
}
