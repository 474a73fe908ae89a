/*
 * One payment option: description, name, a double num and an int type.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class PayChoose implements Serializable {
    public String description;
    public String name;
    public double num;
    public int type;
}
