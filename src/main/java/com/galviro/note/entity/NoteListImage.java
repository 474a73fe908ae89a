/*
 * Wraps a single public imgUrl string for one note list image.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class NoteListImage implements Serializable {
    public String imgUrl;
}
