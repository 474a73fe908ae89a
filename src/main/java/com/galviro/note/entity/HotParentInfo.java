/*
 * Two lists of HotInfo, oneItem and twoItem; each getter returns the stored list itself.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class HotParentInfo implements Serializable {
    private List<HotInfo> oneItem;
    private List<HotInfo> twoItem;

    public List<HotInfo> getOneItem() {
        return oneItem;
    }

    public List<HotInfo> getTwoItem() {
        return twoItem;
    }
}
