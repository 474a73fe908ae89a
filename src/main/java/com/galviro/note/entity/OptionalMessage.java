/*
 * Six public strings: date1, iD, module, secuAbbr, secuCode and title.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class OptionalMessage implements Serializable {
    public String date1;
    public String iD;
    public String module;
    public String secuAbbr;
    public String secuCode;
    public String title;
}
