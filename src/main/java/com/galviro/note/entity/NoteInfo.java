/*
 * Read-only bean for a note as listed: content action and type, creation time, the author's name,
 * icon, title and profile, summary, title, sign, counts and images. It has no setters and only the
 * default constructor, so Java callers can read these fields but not set them.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class NoteInfo implements Serializable {
    private String content_action;
    private String content_type;
    private String create_time;
    /**
     * is_vip, readnum and satifynum are strings; the class does not parse them, so a caller that
     * compares or adds them must convert first.
     */
    private String is_vip;
    /**
     * Serializing a NoteInfo also writes noteImages, so ImageInfo must be Serializable whenever
     * the list is set.
     */
    private List<ImageInfo> noteImages;
    private String readnum;
    private String satifynum;
    private String sign;
    private String summry;
    private String title;
    private String user_detail_action;
    private String user_ico;
    private String user_name;
    private String user_profiles;
    private String user_title;
    private String value;

    public String getContent_action() {
        return content_action;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public List<ImageInfo> getNoteImages() {
        return noteImages;
    }

    public String getReadnum() {
        return readnum;
    }

    public String getSatifynum() {
        return satifynum;
    }

    public String getSign() {
        return sign;
    }

    public String getSummry() {
        return summry;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_detail_action() {
        return user_detail_action;
    }

    public String getUser_ico() {
        return user_ico;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_profiles() {
        return user_profiles;
    }

    public String getUser_title() {
        return user_title;
    }

    public String getValue() {
        return value;
    }
}
