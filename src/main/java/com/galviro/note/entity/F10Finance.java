/*
 * Three parts: a list of Performance items, one Indexs block and a list of Valuation items.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class F10Finance implements Serializable {
    public List<Performance> compares;
    public Indexs target;
    public List<Valuation> valuation;

    /**
     * Keeps eleven figures as text, including publishdate.
     */
    public static class Indexs implements Serializable {
        public String basicEPS;
        public String basicEPSCut;
        public String cashFlowPS;
        public String grossIncomeRatio;
        public String netAssetPS;
        public String netProfit;
        public String operatingReenue;
        public String publishdate;
        public String rOEWeighted;
        public String totalShareholderEquity;
        public String undividedProfit;
    }

    /**
     * The growth rates are floats and reportType is text.
     */
    public static class Performance implements Serializable {
        public float netProfitGrowRate;
        public float operatingRevenueGrowRate;
        public String reportType;
    }

    /**
     * Four float ratios plus a text industry name.
     */
    public static class Valuation implements Serializable {
        public float pB;
        public float pCF;
        public float pE;
        public float pS;
        public String secondIndustryName;
    }
}
