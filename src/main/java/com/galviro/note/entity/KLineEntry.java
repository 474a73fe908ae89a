/*
 * One entry of public fields, all doubles except code and datetime, which are text; unset doubles
 * read as 0.0.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class KLineEntry implements Serializable {
    public double chgPct;
    public double closePrice;
    public String code;
    public String datetime;
    public double heightPrice;
    public double lowPrice;
    public double openPrice;
    public double volPrice;
    public double volumn;
    public double yestodayClosePrice;
}
