/*
 * Holds one serializable message entry with a summary, stock names and codes, teacher details, a
 * link, a creation time and three boolean flags. Each accessor reads or overwrites one field, and
 * nothing is computed.
 */
package com.galviro.note.entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java derives the stream version from the class structure,
 * so changing the fields makes instances serialized earlier fail to load with
 * InvalidClassException.
 */
public class MessageReadDetailItem implements Serializable{

    private int id;
    private String summary;
    private String stock_names;
    private String stock_codes;
    /**
     * The explicit false matches the default for boolean, so every new item starts with still_top
     * false either way.
     */
    private boolean still_top = false;
    private String kind;
    private boolean is_red;
    private int teacher_id;
    private String url;
    private String teacher_name;
    private boolean is_bolb;
    private long create_time;

    /**
     * The boolean getters reuse the field name, as in is_red() and is_bolb(), instead of adding a
     * get or is prefix, so callers must use these exact method names.
     */
    public boolean is_red() {
        return is_red;
    }

    public void setIs_red(boolean is_red) {
        this.is_red = is_red;
    }

    public boolean is_bolb() {
        return is_bolb;
    }

    public void setIs_bolb(boolean is_bolb) {
        this.is_bolb = is_bolb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setStill_top(boolean still_top) {
        this.still_top = still_top;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setStock_names(String stock_names) {
        this.stock_names = stock_names;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStock_codes(String stock_codes) {
        this.stock_codes = stock_codes;
    }

    public boolean isStill_top() {
        return still_top;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public String getKind() {
        return kind;
    }

    public String getStock_names() {
        return stock_names;
    }

    public int getId() {
        return id;
    }

    public String getStock_codes() {
        return stock_codes;
    }
}
