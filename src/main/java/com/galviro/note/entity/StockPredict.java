/*
 * Public-field data holder for one forecast round. It nests its configuration, bonus pool, the
 * user's own forecast and the settled result as static nested classes, none with behaviour. Times
 * such as forecastDate, createTime, serverTime and nextTradingDay are longs whose unit this class
 * does not set.
 */
package com.galviro.note.entity;

/**
 * 竞猜
 */

public class StockPredict {

    public String id;
    public int status;
    public Configuration configuration;
    public BonusPool bonusPool;

    public int downNum;
    public int upNum;
    public float balance;
    public long forecastDate;
    public MyForecast myForecast;
    public ForeCastResult forecastResult;


    public long createTime;
    public long serverTime;
    public long nextTradingDay;

    /**
     * Outcome of a settled round, kept apart from MyForecast.forcastResult, which flags only the
     * user's own answer.
     */
    public static class ForeCastResult {
        public int status;
        public float odds;
        public float maxWin;
    }

    /**
     * 配置
     */
    public static class Configuration {
        /**
         * Betting bounds are whole numbers, and nothing here checks that minBetting does not
         * exceed maxBetting.
         */
        public int minBetting;
        public int maxBetting;
        public String remindText;
        public String rules;
        public float reimbursementRate;//金币回馈
    }

    public static class Ruls {
        public String title;
        public String description;
    }

    /**
     * 奖池
     */
    public static class BonusPool {
        public float totalBonus;//总奖池
        public float upBonus;//涨奖池
        public float downBonus;//跌奖池
        public float upOdds;//涨赔率
        public float downOdds;//跌赔率
    }

    public static class MyForecast {
        public int id;
        public long marketDate;
        /**
         * Direction of the user's pick, stored as a plain int code with no constants defined in
         * this class.
         */
        public int forecastType;
        public int betting;//金币数
        public int awardCoin;//可获取金币数
        public int forcastResult;//自己的竞猜是否正确
        public long createTime;

    }
}
