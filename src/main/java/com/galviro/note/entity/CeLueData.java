/*
 * Holds one serializable record with a title, kind, stock names and codes, teacher details, praise
 * and discuss text, an income value, a creation time and several link fields. It has no logic,
 * since each accessor reads or overwrites one field. Because the class implements Serializable and
 * no field is transient, every field goes into the byte stream when an instance is serialized.
 */
package com.galviro.note.entity;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java derives the stream version from the class structure.
 * Adding, removing or retyping a field therefore makes instances serialized earlier fail to load
 * with InvalidClassException.
 */
public class CeLueData implements Serializable {
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private int teacher_id;
    private String stock_names;
    private String kind;
    private String title;
    private int id;
    /**
     * praise and discuss are Strings, so any numeric meaning has to be parsed by the reader; a
     * null or non-numeric value is stored without error.
     */
    private String praise;
    private long create_time;
    private boolean is_qiangtui;
    private String teacher_image;
    /**
     * A float, so a value such as 12.34 is held as the nearest binary float rather than exactly.
     */
    private float income;
    private String stock_codes;
    private String url;
    private String shareUrl;

    private String teacherUrl;
    private String teacher_name;
    private String discuss;

    public String getDiscuss() {
        return discuss;
    }

    public void setDiscuss(String discuss) {
        this.discuss = discuss;
    }

    public String getTeacherUrl() {
        return teacherUrl;
    }

    public void setTeacherUrl(String teacherUrl) {
        this.teacherUrl = teacherUrl;
    }

    public float getIncome() {
        return income;
    }

    public void setIncome(float income) {
        this.income = income;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getStock_names() {
        return stock_names;
    }

    public void setStock_names(String stock_names) {
        this.stock_names = stock_names;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean is_qiangtui() {
        return is_qiangtui;
    }

    public void setIs_qiangtui(boolean is_qiangtui) {
        this.is_qiangtui = is_qiangtui;
    }

    public String getTeacher_image() {
        return teacher_image;
    }

    public void setTeacher_image(String teacher_image) {
        this.teacher_image = teacher_image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStock_codes() {
        return stock_codes;
    }

    public void setStock_codes(String stock_codes) {
        this.stock_codes = stock_codes;
    }
}
