/*
 * One card or ticket record parsed from the list responses; both date fields are numeric timestamp
 * strings.
 */
package com.galviro.note.activity.coupon;

public class CouponInfo {
	public String bignameIco;
	public String bignameId;
	public String effectiveDate;
	public String name;
	public String image;
	public String action;
	public String description;
	public String expiryDate;
	public int type;
	public int leftTime; // 卡
	public String goodsNo; // 券
	public int isEnable;
}
