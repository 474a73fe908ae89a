/*
 * Public-field list entry whose toString joins id and name with no separator, so id 7 with name A
 * gives 7A.
 */
package com.galviro.note.entity;

/**
 * VIP组合列表项
 */
public class VipCombinationListModel {
    public String name;
    public int id;
    public String coverImage;
    public long updateTime;
    public String action;

    @Override
    public String toString() {
        return id + name;
    }
}
