/*
 * Read-only profile of one user, with a list of HotContent items and five text fields. Nothing in
 * the class assigns them, so deserialization or reflection fills them.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class HomeBigCastInfo implements Serializable {
    private List<HotContent> hotcontents;
    private String user_detail_action;
    private String user_ico;
    private String user_name;
    private String user_profiles;
    private String user_title;

    /**
     * Returns the field directly, so a caller's change to the list changes this object.
     */
    public List<HotContent> getHotcontents() {
        return hotcontents;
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
}
