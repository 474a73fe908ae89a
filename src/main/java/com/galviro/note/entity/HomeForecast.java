/*
 * Public fields: three ints and forecast_date as a long.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class HomeForecast implements Serializable {
    public int downBonus;
    public long forecast_date;
    public int status;
    public int upBonus;
}
