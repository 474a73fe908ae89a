/*
 * Eight public text fields; status is text, not a number, so comparisons need string equality.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class HomeLivePlace implements Serializable {
    public String action;
    public String bigname_name;
    public String image;
    public String name;
    public String status;
    public String stop_image;
    public String title;
    public String user_ico;
}
