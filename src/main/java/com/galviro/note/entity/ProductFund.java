package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class ProductFund implements Serializable {
    public Current current;
    public List<Recent> recent;

    public static class Current implements Serializable {
        public double inflowL;
        public String inflowLPct;
        public double inflowM;
        public String inflowMPct;
        public double inflowS;
        public String inflowSPct;
        public double inflowXl;
        public String inflowXlPct;
        public float mainInflowPct;
        public float mainOutflowPct;
        public double outflowL;
        public String outflowLPct;
        public double outflowM;
        public String outflowMPct;
        public double outflowS;
        public String outflowSPct;
        public double outflowXl;
        public String outflowXlPct;
        public float retailInflowPct;
        public float retailOutflowPct;
    }

    public static class Recent implements Serializable {
        public float mainInflow;
        public long tradeDate;
    }
}
