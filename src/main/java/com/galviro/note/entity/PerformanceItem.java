/*
 * Read-only bean with a long pub_time, a title and a url; it has no setters.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class PerformanceItem implements Serializable {
    /**
     * Kept as a long; this class does no time conversion.
     */
    private long pub_time;
    private String title;
    private String url;

    public long getPub_time() {
        return pub_time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
