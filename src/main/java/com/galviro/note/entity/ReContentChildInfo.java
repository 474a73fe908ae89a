/*
 * Read-only bean with a note's id, time, author name and author title;
 * Recommend.toReContentChildInfoList reads lists of it wrapped in Recommend.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class ReContentChildInfo implements Serializable {
    private String note_author_name;
    private String note_time;
    private String noteid;
    private String user_title;

    public String getNote_author_name() {
        return note_author_name;
    }

    public String getNote_time() {
        return note_time;
    }

    public String getNoteid() {
        return noteid;
    }

    public String getUser_title() {
        return user_title;
    }
}
