/*
 * Public data for one series: text fields plus three int fields, lesson, playNum and type, which
 * are 0 when unset.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class CourseSeries implements Serializable {
    public String action;
    public String authorIco;
    public String authorId;
    public String authorName;
    public String coverImage;
    public String id;
    public String keywords;
    public int lesson;
    public int playNum;
    public String profile;
    public String title;
    public int type;
}
