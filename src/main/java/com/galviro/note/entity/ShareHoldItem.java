/*
 * Models one posted message with its replies: the author, the text, an optional image, the release
 * time, the like count in zans, and the reply list. Every field is private with a getter and
 * setter pair except vipStatus.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareHoldItem implements Serializable {
    private String author;
    private String content;
    private String image_url;
    /**
     * getList and setList pass this list itself, not a copy, so callers and the item share the
     * same object.
     */
    private ArrayList<ReplyItem> list;
    private int message_id;
    private long release_time;
    private int zans;
    /**
     * vipStatus is public and has no accessors, unlike the other fields, so it is read and written
     * directly.
     */
    public int vipStatus;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public ArrayList<ReplyItem> getList() {
        return list;
    }

    public void setList(ArrayList<ReplyItem> list) {
        this.list = list;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public long getRelease_time() {
        return release_time;
    }

    public void setRelease_time(long release_time) {
        this.release_time = release_time;
    }

    public int getZans() {
        return zans;
    }

    public void setZans(int zans) {
        this.zans = zans;
    }
}
