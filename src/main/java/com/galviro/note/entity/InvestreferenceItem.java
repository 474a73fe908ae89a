package com.galviro.note.entity;

import java.io.Serializable;

public class InvestreferenceItem implements Serializable {
    private String kind;
    private String url;

    public String getKind() {
        return kind;
    }

    public String getUrl() {
        return url;
    }
}
