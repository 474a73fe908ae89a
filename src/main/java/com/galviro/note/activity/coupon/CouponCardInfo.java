/*
 * The card-list response: banner image, cards and recommendations.
 */
package com.galviro.note.activity.coupon;

import java.util.List;

public class CouponCardInfo {
	public String banner;
	public List<CouponInfo> list;
	public List<CouponRecommendInfo> recommend;
}
