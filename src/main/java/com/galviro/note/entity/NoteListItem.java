/*
 * Public-field form of the same note fields as NoteInfo, plus contentid and userid, with each
 * image held as a NoteListImage carrying only a URL.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class NoteListItem implements Serializable {
    public String content_action;
    public String content_type;
    public String contentid;
    public String create_time;
    public String is_vip;
    /**
     * ArrayList and NoteListImage are both Serializable, so the item serializes whole.
     */
    public ArrayList<NoteListImage> noteImages;
    public String readnum;
    public String satifynum;
    public String sign;
    public String summry;
    public String title;
    public String user_detail_action;
    public String user_ico;
    public String user_name;
    public String user_profiles;
    public String user_title;
    public String userid;
    public String value;
}
