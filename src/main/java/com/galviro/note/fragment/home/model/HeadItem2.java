/*
 * Header row with the author's icon, name, title and profile text, a vip flag and the content-type
 * text.
 */
package com.galviro.note.fragment.home.model;

public class HeadItem2 extends ContentItem2 {
    public String icon;
    public String name;
    public String title;
    public String profiles;
    public String vip;
    public String contentTypeText;

    /**
     * Takes seven positional strings in this order: icon, name, title, profiles, vip,
     * contentTypeText, action. With none, the strings are empty, vip is "0", and contentTypeText
     * and action stay unset.
     */
    @Override
    void bind(Object... params) {
        type = ItemType2.HEAD;
        if (params == null || params.length == 0) {
            //初始化
            icon = "";
            name = "";
            title = "";
            profiles = "";
            vip = "0";
        } else {
            icon = (String) params[0];
            name = (String) params[1];
            title = (String) params[2];
            profiles = (String) params[3];
            vip = (String) params[4];
            contentTypeText =(String) params[5];
            action = (String) params[6];
        }
    }
}
