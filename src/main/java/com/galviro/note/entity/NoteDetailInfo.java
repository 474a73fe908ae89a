/*
 * Bean for the full view of one note: author details, free and full content, pay options and
 * texts, reader and satisfied counts, images, reward info and the viewer's own collected, noticed
 * and satisfied flags. Most fields are read-only through getters; setters exist only for
 * authority, mycollected, mynoticed, mysatisfied, note_content and satisfied_nums, so these six
 * are the values a caller can change after the object is built.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NoteDetailInfo implements Serializable {
    private String author_ico;
    private String author_profiles;
    private String authority;
    private String cert_code;
    private String declare_content;
    /**
     * Declared as ArrayList, and getEnablePayModel returns this same field, so a caller that edits
     * the returned list changes this object's list.
     */
    private ArrayList<PayChoose> enablePayModel;
    private String free_note_content;
    /**
     * The my... flags are strings, not booleans, and the class does no parsing, so callers compare
     * the text themselves.
     */
    private String mycollected;
    private String mynoticed;
    private String mysatisfied;
    private int noPayModelCode;
    private String noPayModelText;
    /**
     * Default serialization also writes these images, the pay options and rewardInfo, so their
     * classes must be Serializable when set; PayChoose and RewardInfo are.
     */
    private List<ImageInfo> noteImages;
    private String note_author_name;
    private String note_authorid;
    private String note_content;
    /**
     * The price is text; any arithmetic on it needs parsing by the caller.
     */
    private String note_price;
    private String note_summry;
    private String note_time;
    private String note_title;
    private String note_type;
    private String noteid;
    private String payText;
    private String pay_guide;
    /**
     * reader_nums and satisfied_nums are ints, unlike the string fields around them, and only
     * satisfied_nums has a setter.
     */
    private int reader_nums;
    private RewardInfo rewardInfo;
    private int satisfied_nums;
    private String user_title;
    private String vip;

    public String getAuthor_ico() {
        return author_ico;
    }

    public String getAuthor_profiles() {
        return author_profiles;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getCert_code() {
        return cert_code;
    }

    public String getDeclare_content() {
        return declare_content;
    }

    public ArrayList<PayChoose> getEnablePayModel() {
        return enablePayModel;
    }

    public String getFree_note_content() {
        return free_note_content;
    }

    public String getMycollected() {
        return mycollected;
    }

    public void setMycollected(String mycollected) {
        this.mycollected = mycollected;
    }

    public String getMynoticed() {
        return mynoticed;
    }

    public void setMynoticed(String mynoticed) {
        this.mynoticed = mynoticed;
    }

    public String getMysatisfied() {
        return mysatisfied;
    }

    public void setMysatisfied(String mysatisfied) {
        this.mysatisfied = mysatisfied;
    }

    public int getNoPayModelCode() {
        return noPayModelCode;
    }

    public String getNoPayModelText() {
        return noPayModelText;
    }

    public List<ImageInfo> getNoteImages() {
        return noteImages;
    }

    public String getNote_author_name() {
        return note_author_name;
    }

    public String getNote_authorid() {
        return note_authorid;
    }

    public String getNote_content() {
        return note_content;
    }

    /**
     * Replaces the full content only; free_note_content is a separate field and stays as it was.
     */
    public void setNote_content(String note_content) {
        this.note_content = note_content;
    }

    public String getNote_price() {
        return note_price;
    }

    public String getNote_summry() {
        return note_summry;
    }

    public String getNote_time() {
        return note_time;
    }

    public String getNote_title() {
        return note_title;
    }

    public String getNote_type() {
        return note_type;
    }

    public String getNoteid() {
        return noteid;
    }

    public String getPayText() {
        return payText;
    }

    public String getPay_guide() {
        return pay_guide;
    }

    public int getReader_nums() {
        return reader_nums;
    }

    public RewardInfo getRewardInfo() {
        return rewardInfo;
    }

    public int getSatisfied_nums() {
        return satisfied_nums;
    }

    /**
     * Sets the count directly; nothing here keeps it in step with mysatisfied, so callers that
     * change one must update the other themselves.
     */
    public void setSatisfied_nums(int satisfied_nums) {
        this.satisfied_nums = satisfied_nums;
    }

    public String getUser_title() {
        return user_title;
    }

    public String getVip() {
        return vip;
    }
}
