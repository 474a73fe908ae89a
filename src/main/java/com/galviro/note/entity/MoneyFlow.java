/*
 * A list of MoneyFlowValue rows and an int isAuctionTime.
 */
package com.galviro.note.entity;

import java.io.Serializable;
import java.util.List;

public class MoneyFlow implements Serializable {
    public List<MoneyFlowValue> data;
    public int isAuctionTime;

    public static class MoneyFlowValue implements Serializable {
        public String code;
        public float mainInflow;
        public float mainOutflow;
        public String name;
        public float netInflowL;
        public float netInflowM;
        public float netInflowS;
        public float netInflowXl;
        /**
         * MarketIndexTop.Banner.toMarketBanner sets top true when this is 0 or more and keeps its
         * absolute value, so -3.5 gives top false and value 3.5.
         */
        public float netMainInflow;
    }
}
