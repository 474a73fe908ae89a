/*
 * Holds a single public text field, toast, read and written directly with no accessors.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {
    public String toast;
}
