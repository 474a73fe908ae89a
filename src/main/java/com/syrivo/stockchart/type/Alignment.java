package com.syrivo.stockchart.type;

/**
 * The side of the chart that value labels stand on.
 */
public enum Alignment {
    LEFT, RIGHT
}
