/*
 * Three public strings, content, date and typeDesc, none of them parsed.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class NoticeImportants implements Serializable {
    public String content;
    public String date;
    public String typeDesc;
}
