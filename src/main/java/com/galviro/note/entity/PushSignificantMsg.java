/*
 * Public fields of one significant push item: action, answer_flag, content, a section flag, a long
 * time and a title.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class PushSignificantMsg implements Serializable {
    public String action;
    public int answer_flag;
    public String content;
    public boolean section;
    public long time;
    public String title;
}
