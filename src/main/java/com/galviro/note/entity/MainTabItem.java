/*
 * Immutable description of one tab: a tag, title, subtitle, a Class and an int drawable, all fixed
 * by the constructor and only read afterwards through the getters.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class MainTabItem implements Serializable {
    private String tag;
    private String title;
    private String subTitle;
    private Class<?> clazz;
    private int drawable;

    /**
     * Stores each argument as given, with no null or range checks, so a null title or clazz is
     * kept as is.
     */
    public MainTabItem(String tag, String title, String subTitle, Class<?> clazz, int drawable) {
        this.tag = tag;
        this.title = title;
        this.subTitle = subTitle;
        this.clazz = clazz;
        this.drawable = drawable;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public int getDrawable() {
        return drawable;
    }
}
