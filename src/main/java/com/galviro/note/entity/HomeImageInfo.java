/*
 * Holds one image URL as text, readable only through its getter.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class HomeImageInfo implements Serializable {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
