/*
 * ORMLite row for one push notification: a generated localId key, id, type, action, content, a
 * long time, a read flag and stock_discuss_id.
 */
package com.galviro.note.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class PushNotificationMsg implements Serializable {
    @DatabaseField(generatedId = true)
    public long localId;
    @DatabaseField
    public int id;
    @DatabaseField
    public int type;
    @DatabaseField
    public String action;
    @DatabaseField
    public String content;
    @DatabaseField
    public long time;
    /**
     * read is a stored column, so a change to it lasts only once the row is written back.
     */
    @DatabaseField
    public boolean read;
    @DatabaseField
    public int stock_discuss_id;
}
