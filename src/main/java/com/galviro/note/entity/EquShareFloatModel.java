/*
 * Public fields in which only floatSharesNum is numeric, a double; propOfTotal stays text.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class EquShareFloatModel implements Serializable {
    public String derestrictType;
    public double floatSharesNum;
    public String propOfTotal;
    public String secShortName;
    public String ticker;
}
