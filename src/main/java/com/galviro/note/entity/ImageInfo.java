/*
 * Holds one imgUrl as text, readable only through its getter.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
