/*
 * Read-only entry with four text fields and a nested HotInfoTempLate. getTemplate returns that
 * object itself, or null when none was filled.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class HotInfo implements Serializable {
    private String action;
    private String icon;
    private String profile;
    private HotInfoTempLate template;
    private String title;

    public String getAction() {
        return action;
    }

    public String getIcon() {
        return icon;
    }

    public String getProfile() {
        return profile;
    }

    public HotInfoTempLate getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }
}
