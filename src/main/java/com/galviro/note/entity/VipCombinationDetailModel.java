/*
 * Detail view of one VIP combination: header fields, a partList of selected stocks with industry
 * and join reason, a detailList of entries with join date, join price and maximum gain, and a
 * profiles text.
 */
package com.galviro.note.entity;

import java.util.List;

public class VipCombinationDetailModel {
    public int id;
    public String name;
    public String action;
    public String coverImage;
    public long updateTime;
    public int authority;

    public List<VipCombinationDetailStock> partList;


    public List<DetailList> detailList;

    public String profiles;


    /**
     * Like DetailList, this is an inner class rather than a static one, so an instance needs an
     * enclosing model object.
     */
    public class VipCombinationDetailStock {
        public int id;
        public String stockCode;
        public String stockName;
        public long createTime;// 日期
        public String industry;// 行业板块
        public String joinReason;// 入选理由
        public int groupId;
    }

    public class DetailList {
        public int id;
        public int groupId;
        public String stockCode; //代码
        public String secshortName; //简称
        public long createDate; //调入日期
        public double maxchgpct;// 最大涨幅
        public float joinPrice; //调入价格
    }


}
