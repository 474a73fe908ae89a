/*
 * Money flow figures for one product: Current holds inflow and outflow amounts and percentages for
 * the four groups named Xl, L, M and S, plus main and retail percentages, and Recent lists dated
 * main inflow values.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class ProductFund implements Serializable {
    public Current current;
    public List<Recent> recent;

    public static class Current implements Serializable {
        public double inflowL;
        public double inflowLPct;
        public double inflowM;
        public double inflowMPct;
        public double inflowS;
        public double inflowSPct;
        public double inflowXl;
        public double inflowXlPct;
        /**
         * The main and retail percentages are float while the per-group figures are double, so
         * arithmetic that mixes them widens to double.
         */
        public float mainInflowPct;
        public float mainOutflowPct;
        public double outflowL;
        public double outflowLPct;
        public double outflowM;
        public double outflowMPct;
        public double outflowS;
        public double outflowSPct;
        public double outflowXl;
        public double outflowXlPct;
        public float retailInflowPct;
        public float retailOutflowPct;
    }

    public static class Recent implements Serializable {
        public float mainInflow;
        /**
         * tradeDate is a long; this class does not convert it to a date.
         */
        public long tradeDate;
    }
}
