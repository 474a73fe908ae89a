/*
 * Read-only style data: an int angle that defaults to 0, plus color and text strings.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class HotInfoTempLate implements Serializable {
    private int angle;
    private String color;
    private String text;

    public int getAngle() {
        return angle;
    }

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }
}
