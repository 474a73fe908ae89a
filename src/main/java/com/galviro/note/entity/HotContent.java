/*
 * Read-only content item with sixteen fields: two ints, a list of HomeImageInfo, and text for the
 * rest, including counts and prices. Only read_perm and value have setters, so those two are the
 * only fields callers can change after the object is filled.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class HotContent implements Serializable {
    private String audio_length;
    private String content_action;
    private int content_sign;
    private int content_type;
    private String contentid;
    private String create_time;
    private String listen_price;
    private List<HomeImageInfo> noteImgs;
    private String read_perm;
    /**
     * readnum and satifynum are text, so numeric use needs parsing.
     */
    private String readnum;
    private String satifynum;
    private String summry;
    private String title;
    private String value;
    private String video_img;
    private String vip;

    public String getAudio_length() {
        return audio_length;
    }

    public String getContent_action() {
        return content_action;
    }

    public int getContent_sign() {
        return content_sign;
    }

    public int getContent_type() {
        return content_type;
    }

    public String getContentid() {
        return contentid;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getListen_price() {
        return listen_price;
    }

    /**
     * Returns the list itself, so callers editing it edit this object. It is null if it was never
     * filled.
     */
    public List<HomeImageInfo> getNoteImgs() {
        return noteImgs;
    }

    public String getRead_perm() {
        return read_perm;
    }

    /**
     * One of two setters; lets outside code change read_perm on an item that is already filled.
     */
    public void setRead_perm(String read_perm) {
        this.read_perm = read_perm;
    }

    public String getReadnum() {
        return readnum;
    }

    public String getSatifynum() {
        return satifynum;
    }

    public String getSummry() {
        return summry;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getVideo_img() {
        return video_img;
    }

    public String getVip() {
        return vip;
    }
}
