/*
 * Read-only record with four text fields and a long createTime, all filled from outside the class
 * through reflection or deserialization.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class ConsumeEntity implements Serializable {
    private String coin;
    private String content;
    private long createTime;
    private String money;
    private String title;

    public String getCoin() {
        return coin;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getMoney() {
        return money;
    }

    public String getTitle() {
        return title;
    }
}
