/*
 * One recommendation banner, either from server data or built from the banner image.
 */
package com.galviro.note.activity.coupon;

public class CouponRecommendInfo {
	public String image;
	public String link;
	public int id;
}
