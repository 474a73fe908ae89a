/*
 * Public-field holder for a banner: numeric id and order type, plus string position and theme
 * fields.
 */
package com.galviro.note.entity;

public class BigCastBanner {

    public int id;
    public int order_type;
    public String position_id;
    public String position_profile;
    public String theme_pic_url;
    public String theme_title;
    public String theme_url;

}
