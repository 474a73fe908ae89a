/*
 * ORMLite-stored record of whether the item with a given int id has a praise, keyed by its own
 * generated row id.
 */
package com.galviro.note.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class PraiseModel implements Serializable {
    /**
     * generatedId makes the database assign localId on insert, so it stays separate from id.
     */
    @DatabaseField(generatedId = true)
    private long localId;
    /**
     * A plain column with no unique flag, so several rows may carry the same id.
     */
    @DatabaseField
    private int id;
    @DatabaseField
    private boolean has_praise;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public boolean isHas_praise() {
        return has_praise;
    }

    public void setHas_praise(boolean has_praise) {
        this.has_praise = has_praise;
    }
}
