/*
 * Four public text fields, date, plan, secShortName and ticker, with no numeric values.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class EquDivModel implements Serializable {
    public String date;
    public String plan;
    public String secShortName;
    public String ticker;
}
