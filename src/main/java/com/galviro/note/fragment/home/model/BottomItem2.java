/*
 * Footer row holding the creation time, a value, read and satisfy counts, the action and a slot
 * number.
 */
package com.galviro.note.fragment.home.model;

public class BottomItem2 extends ContentItem2 {
    public String createTime;
    public String value;
    public String readNum;
    public String satisfyNum;
    public int itemType;

    /**
     * With no arguments, all four strings become "0" and itemType stays 0. Otherwise six arguments
     * are read in order, and the last one must be an Integer, which is unboxed into itemType.
     */
    @Override
    void bind(Object... params) {
        type = ItemType2.BOTTOM;
        if (params == null || params.length == 0) {
            //初始化
            createTime = "0";
            value = "0";
            readNum = "0";
            satisfyNum = "0";
        } else {
            createTime = (String) params[0];
            value = (String) params[1];
            readNum = (String) params[2];
            satisfyNum = (String) params[3];
            action = (String) params[4];
            itemType = (Integer) params[5];
        }
    }
}
