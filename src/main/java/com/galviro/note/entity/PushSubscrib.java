/*
 * Public fields of one subscription push: action, content, content_type, a section flag and time.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class PushSubscrib implements Serializable {
    public String action;
    public String content;
    public int content_type;
    public boolean section;
    public long time;
}
