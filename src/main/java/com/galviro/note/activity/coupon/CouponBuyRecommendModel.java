/*
 * Plain holder of a recommendation's id, image and link, with no behaviour.
 */
package com.galviro.note.activity.coupon;

/**
 * 类描述：CouponBuyRecommendModel (数据model)
 */

public class CouponBuyRecommendModel {
    public int id;
    public String image;
    public String link;
}
