/*
 * Bean for a reply: contents and username have getters and setters, while create_time,
 * stock_discuss_id, userImage and user_id have only setters.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class ReplyItem implements Serializable {
    private String contents;
    private String username;
    /**
     * create_time is a long; the class does not convert it to a date.
     */
    private long create_time;
    private int stock_discuss_id;
    private String userImage;
    private int user_id;

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setStock_discuss_id(int stock_discuss_id) {
        this.stock_discuss_id = stock_discuss_id;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    /**
     * An int id, set independently of username; nothing here checks that the two match.
     */
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
