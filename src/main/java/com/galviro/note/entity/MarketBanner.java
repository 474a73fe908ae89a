/*
 * Fields of one bar; MarketIndexTop.Banner.toMarketBanner sets all but percent, leaving it 0f.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class MarketBanner implements Serializable {
    public String code;
    public float percent;
    public String tag;
    public boolean top;
    public String type;
    public float value;
}
