/*
 * ORMLite entity whose only stored field, userid, is the primary key in column id.
 */
package com.galviro.note.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class FavoriteBigcast implements Serializable {
    @DatabaseField(id = true, columnName = "id")
    private String userid;

    public String getUserid() {
        return userid;
    }
}
