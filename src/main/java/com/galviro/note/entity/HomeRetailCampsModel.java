/*
 * Two public text fields, bookid and name, with no accessors.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class HomeRetailCampsModel implements Serializable {
    public String bookid;
    public String name;
}
