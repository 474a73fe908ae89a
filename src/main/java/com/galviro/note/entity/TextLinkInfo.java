/*
 * Holds one linked article: title, link, picture path, publish time and kind. kind and pub_time
 * have only getters, while title, link and pic_path can also be set.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class TextLinkInfo implements Serializable {
    private String kind;
    private String link;
    private String pic_path;
    /**
     * The publish time is kept as text and is never parsed into a time value here.
     */
    private String pub_time;
    private String title;

    public String getKind() {
        return kind;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public String getPub_time() {
        return pub_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
