/*
 * Groups sections held in the nested static types Company, Transfer, Finance, Orglevel, Trade,
 * Shareholder and Transaction. Each type is Serializable, so an instance serializes as a whole.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class F10Bean implements Serializable {
    public Company company;
    /**
     * Field names differ from their types: equdiv holds Transfer items, plate holds Trade items,
     * stockholder is a Shareholder and trade is a Transaction.
     */
    public List<Transfer> equdiv;
    public Finance finance;
    public List<Orglevel> orglevel;
    public List<Trade> plate;
    public Shareholder stockholder;
    public Transaction trade;

    public static class Company implements Serializable {
        public String gsclsj;
        public String gsmc;
        public String hy;
        public String sjkzr;
        public String ssdq;
        public String ssrq;
        public List<Zycp> zycp;
        public String zyyw;

        /**
         * Nested inside Company; pairs a text value with a float, srzb.
         */
        public static class Zycp implements Serializable {
            public String zycp;
            public float srzb;
        }
    }

    /**
     * Keeps every value as text, including publishdate.
     */
    public static class Finance implements Serializable {
        public String basicEPS;
        public String basicEPSCut;
        public String netAssetPS;
        public String netProfit;
        public String operatingReenue;
        public String publishdate;
        public String undividedProfit;
    }

    public static class Orglevel implements Serializable {
        public String abbrChiName;
        public String author;
        public String pj;
        public String pjsj;
    }

    /**
     * The only section with double fields.
     */
    public static class Shareholder implements Serializable {
        public String bigStockHolder;
        public double ltgb;
        public double tenFlowHolderRate;
        public double tenHolderRate;
        public double zgb;
    }

    public static class Trade implements Serializable {
        public float plateChgpct;
        public String plateName;
    }

    /**
     * highprice and tradedate are text; qjfxTable holds Table rows of five text values.
     */
    public static class Transaction implements Serializable {
        public String highprice;
        public List<Table> qjfxTable;
        public String tradedate;

        /**
         * Each field is text, so any numeric use needs parsing and a null check.
         */
        public static class Table implements Serializable {
            public String changePCTRW;
            public String changePCTRM;
            public String changePCTR3M;
            public String changePCTR6M;
            public String changePCTR12M;
        }
    }

    public static class Transfer implements Serializable {
        public String bgq;
        public String exDiviDate;
        public String plan;
    }
}
