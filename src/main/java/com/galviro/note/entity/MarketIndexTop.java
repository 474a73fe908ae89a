package com.galviro.note.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarketIndexTop implements Serializable {
    public List<Product> IndexIdx;
    public String downCount;
    public String plateCount;
    public List<Remind> remind;
    public List<Banner> topMoneyFlow;
    public String upCount;

    public static class Banner implements Serializable {
        public String title;
        public int isAuctionTime;
        public List<MoneyFlow.MoneyFlowValue> data;

        /**
         * One bar per plate: its name under the bar, its net main inflow as the bar (red when money
         * flows in), the page title as the tag that picks the ranking. A new list on every call,
         * because MarketBannerView.setData empties the list it is given.
         */
        public List<MarketBanner> toMarketBanner() {
            List<MarketBanner> banners = new ArrayList<MarketBanner>();
            if (data != null) {
                for (MoneyFlow.MoneyFlowValue value : data) {
                    MarketBanner banner = new MarketBanner();
                    banner.code = value.code;
                    banner.type = value.name;
                    banner.tag = title;
                    banner.top = value.netMainInflow >= 0;
                    banner.value = Math.abs(value.netMainInflow);
                    banners.add(banner);
                }
            }
            return banners;
        }
    }

    public static class Remind implements Serializable {
        public String action;
        public String count;
        public String imageURL;
        public String name;
    }
}
