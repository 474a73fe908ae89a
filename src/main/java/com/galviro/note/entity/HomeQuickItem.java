/*
 * Fixed after construction: the constructor sets action, icon and title, and only getters follow.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class HomeQuickItem implements Serializable {
    private String action;
    private String icon;
    private String title;

    /**
     * Arguments come in the order action, icon, title; all three are Strings, so a swapped order
     * still compiles.
     */
    public HomeQuickItem(String action, String icon, String title) {
        this.action = action;
        this.icon = icon;
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
