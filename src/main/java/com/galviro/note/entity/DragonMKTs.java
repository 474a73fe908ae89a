/*
 * Four double amounts and one text field, sales; unset doubles read as 0.0.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class DragonMKTs implements Serializable {
    public double buyPro;
    public double buyVal;
    public String sales;
    public double sellPro;
    public double sellVal;
}
