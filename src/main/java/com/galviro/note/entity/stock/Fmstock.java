/*
 * An ORMLite row for one stock in a local code list. It stores the code, name and type, two pinyin
 * forms of the name, and a suspension flag kept as text.
 */
package com.galviro.note.entity.stock;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Fmstock implements Serializable {
    /**
     * Assigned by the database on insert. No column name is given, unlike SelfStock, so the column
     * takes the field's name.
     */
    @DatabaseField(generatedId = true)
    private long localId;
    @DatabaseField
    private String code;
    @DatabaseField
    private String name;
    @DatabaseField
    private String type;
    @DatabaseField
    private String namePinyin;
    @DatabaseField
    private String namePinyinShort;
    @DatabaseField
    private String isSuspend;

    /**
     * ORMLite needs this no-argument constructor to build objects when it reads rows.
     */
    public Fmstock() {
    }

    /**
     * Takes name before code. It sets only these four fields, so namePinyin and isSuspend stay
     * null.
     */
    public Fmstock(String name, String code, String type, String namePinyinShort) {
        this.name = name;
        this.code = code;
        this.type = type;
        this.namePinyinShort = namePinyinShort;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public String getNamePinyinShort() {
        return namePinyinShort;
    }
}
