/*
 * Holds one message record as a serializable bean: its identity, creation time, stock names and
 * codes, teacher id and name, a pinned flag, a summary, the detail text and its detail-page
 * address, a category, a share address and two highlight flags. Every accessor just reads or
 * writes its field with no checks or conversion. Unset strings stay null, and unset numbers and
 * flags stay 0 or false. All fields are primitives or Strings, so Java serialization can write an
 * instance whole.
 */
package com.galviro.note.entity;

import java.io.Serializable;

/**
 * 消息数据的阅读实体类
 */
public class MessageReadItem implements Serializable {
    private int id;
    /**
     * Stored as a long with no unit conversion here; it stays 0 until setCreate_time is called.
     */
    private long create_time;
    /**
     * stock_names and stock_codes are separate plain strings, and nothing in this class keeps them
     * in step or splits them.
     */
    private String stock_names;
    private int teacher_id;
    /**
     * Read through isStill_top; false unless it has been set.
     */
    private boolean still_top;
    private String stock_codes;
    private String teacher_name;
    private String summary;//消息内容摘要

    private String detailHtml;//消息内容详情h5页面地址


    private String kind;//所属分类

    private String shareUrl;//消息分享地址

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getDetailHtml() {
        return detailHtml;
    }

    public void setDetailHtml(String detailHtml) {
        this.detailHtml = detailHtml;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Declared after its own accessors, which Java allows; where it sits has no effect on
     * getDetail or setDetail.
     */
    private String detail;//消息内容详情


    /**
     * Both flags come from one declaration and default to false. Their getters are named is_red()
     * and is_bolb() and pair with setIs_red and setIs_bolb, so callers must use these exact names.
     */
    private boolean is_red, is_bolb;//是否设置了消息为颜色（粗体）加亮标志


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
