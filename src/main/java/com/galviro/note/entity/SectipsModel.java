/*
 * One tip: secShortName, ticker, tipsDesc and an int tipsType.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class SectipsModel implements Serializable {
    public String secShortName;
    public String ticker;
    public String tipsDesc;
    public int tipsType;
}
