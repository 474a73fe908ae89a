/*
 * Public fields of float, int, long and double type; volumePrice alone is a double and time a
 * long.
 */
package com.galviro.note.entity;

import java.io.Serializable;

public class KLineTime implements Serializable {
    public float avg;
    public float close;
    public int color;
    public float price;
    public long time;
    public float volume;
    public double volumePrice;
}
