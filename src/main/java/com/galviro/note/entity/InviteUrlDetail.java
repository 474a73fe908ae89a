/*
 * Read-only content, image, link_url and title text. No setter or constructor exists, so
 * deserialization or reflection fills them.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class InviteUrlDetail implements Serializable {
    private String content;
    private String image;
    private String link_url;
    private String title;

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getTitle() {
        return title;
    }
}
