/*
 * Base row model: each subclass's bind sets type and fills that subclass's fields from positional
 * arguments.
 */
package com.galviro.note.fragment.home.model;

public abstract class ContentItem2 {
    public ItemType2 type;

    public String action;

    //1普通文章 2课程 3文章 4问答
    public int contentType;

    public int sign;

    abstract void bind(Object... params);
}
