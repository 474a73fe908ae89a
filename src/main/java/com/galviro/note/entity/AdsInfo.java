/*
 * Holds an ad's action, icon and title as text; the class never assigns them, so values arrive
 * only through reflection or deserialization.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class AdsInfo implements Serializable {
    private String action;
    private String icon;
    private String title;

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
