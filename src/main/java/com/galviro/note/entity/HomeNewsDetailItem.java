/*
 * Read-only article data: five text fields and an int view count, filled from outside the class.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class HomeNewsDetailItem implements Serializable {
    private String author;
    private String content;
    /**
     * pub_time stays text rather than a parsed date.
     */
    private String pub_time;
    private String source;
    private String title;
    private int views;

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getPub_time() {
        return pub_time;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public int getViews() {
        return views;
    }
}
