/*
 * Abstract row model. Each subclass sets mItemType and fills its fields from create's arguments,
 * and create can only be called from within this package.
 */
package com.galviro.note.activity.note.optimization.item;

public abstract  class BaseItem {


    public  ItemType mItemType;
    /***
     * 用于区分item点击事件
     */
    public  String action;
    abstract void create(Object...args);

}
