/*
 * Serializable holder for one int, listType, with no behaviour of its own.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class ListType implements Serializable {
    public int listType;
}
