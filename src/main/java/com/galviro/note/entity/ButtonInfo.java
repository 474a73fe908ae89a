/*
 * Read-only holder for a button's action, icon, profile and title text. The class has no setters
 * or constructor, so only reflection or deserialization fills it.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class ButtonInfo implements Serializable {
    private String action;
    private String icon;
    private String profile;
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

    public String getTitle() {
        return title;
    }
}
