package com.galviro.note.entity;

/**
 * A row of a market list: a stock (the Product part), or with sub set a section header whose
 * typeCode names the ranking and whose expand flag opens or closes the section.
 */
public class Market extends Product {
    private String typeCode;
    private boolean expand;
    private boolean sub;

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public boolean isSub() {
        return sub;
    }

    public void setSub(boolean sub) {
        this.sub = sub;
    }
}
