/*
 * Six public text fields; updateTime stays text rather than a number or date.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class HomeVipZoneNew implements Serializable {
    public String action;
    public String btnTxt;
    public String image;
    public String name;
    public String profile;
    public String updateTime;
}
