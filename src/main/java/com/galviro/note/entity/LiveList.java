/*
 * Holds one live entry as public fields with no accessors, plus a three-value Focus state. focus
 * stays null until assigned, so a switch on it would throw NullPointerException.
 */
package com.galviro.note.entity;

public class LiveList {
    public String id;
    public String live_logo;
    public String live_url;
    public String live_profile;
    public String group;
    public String live_name;
    public String live_sign;
    public String live_status;
    public String live_type;
    public int subscribe_num;
    public String create_time;

    public Focus focus;
    public String mark;


    public enum Focus {
        subscribe, unsubscribe, has
    }
}
