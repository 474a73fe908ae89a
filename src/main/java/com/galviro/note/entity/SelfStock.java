/*
 * Holds one watch-list stock as an ORMLite row. Each field marked @DatabaseField is a column, and
 * the database fills localId when the row is inserted. The quote figures (price, change,
 * changePct, closePrice and suspension) sit beside the identity fields and the ordering index, and
 * they are read and written through the accessors.
 */
package com.galviro.note.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class SelfStock implements Serializable {
    @DatabaseField
    private double change;
    @DatabaseField
    private double changePct;
    @DatabaseField
    private double closePrice;
    @DatabaseField
    private int index;
    /**
     * generatedId makes the database assign this key on insert and store it in the column "id"
     * rather than "localId". A newly built object holds 0 until then.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private long localId;
    @DatabaseField
    private double price;
    @DatabaseField
    private String stock_code;
    @DatabaseField
    private String stock_name;
    @DatabaseField
    private int suspension;
    @DatabaseField
    private int type;
    @DatabaseField
    private long create_time;
    @DatabaseField
    private long user_id;

    public double getChange() {
        return change;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public double getChangePct() {
        return changePct;
    }

    public void setChangePct(double changePct) {
        this.changePct = changePct;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public int getSuspension() {
        return suspension;
    }

    /**
     * Only the code 1 counts as suspended, so 0, 2 or any other value gives false. getSuspension
     * still returns the raw code.
     */
    public boolean isSuspension() {
        return suspension == 1;
    }

    public void setSuspension(int suspension) {
        this.suspension = suspension;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * create_time and user_id have setters but no getters in this class, so here they are only
     * written and then persisted as columns.
     */
    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
