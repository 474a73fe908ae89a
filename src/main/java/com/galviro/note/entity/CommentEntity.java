/*
 * Pairs a list of CourseComment items with a separate int total that this class does not tie to
 * the list's size.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class CommentEntity implements Serializable {
    public List<CourseComment> list;
    public int total;
}
