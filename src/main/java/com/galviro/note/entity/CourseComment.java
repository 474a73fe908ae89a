/*
 * One comment held in public fields. lastComments holds more CourseComment items, so the type can
 * nest to any depth.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class CourseComment implements Serializable {
    public int bestNum;
    public String commentContent;
    public String commenterIco;
    public String commenterName;
    public long createTime;
    public int iBest;
    public String id;
    public List<CourseComment> lastComments;
}
