/*
 * Three lists: one of change records, and two of StockHolder entries that share the same type.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class EquityShareholdersModel implements Serializable {
    public List<StockHolderChange> stockholderchange;
    public List<StockHolder> tenflowholders;
    public List<StockHolder> tenholders;

    /**
     * Holds a name and a rate only; both holder lists use this type.
     */
    public static class StockHolder implements Serializable {
        public double stockHoldRate;
        public String stockHolder;
    }

    /**
     * changeType is an int and the amounts are doubles, so missing values read as 0.
     */
    public static class StockHolderChange implements Serializable {
        public String changeDate;
        public double changeRate;
        public double changeSum;
        public int changeType;
        public String stockHolder;
    }
}
