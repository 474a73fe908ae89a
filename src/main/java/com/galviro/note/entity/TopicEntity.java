/*
 * Container for several home-screen sections delivered together: lists of buttons, big buttons,
 * ads, public notices and two VIP zone configurations, plus a hot-items parent and a live
 * placement. It only stores the references handed to its setters. Each getter returns that same
 * list instance, or null if the field was never set.
 */
package com.galviro.note.entity;

import java.util.List;

public class TopicEntity {

	private List<ButtonInfo> bigbutuons;

	private List<AdsInfo> ads;

	private List<HomePublicNotice> public_notice;

	private HotParentInfo hots;

	private List<ButtonInfo> buttons;

	/**
	 * The old and new VIP configurations are separate lists of different element types, and
	 * setting one does not touch the other.
	 */
	private List<HomeVipZone> vipconfig;
	
	private List<HomeVipZoneNew> vipconfig_new;

	public List<HomeVipZoneNew> getVipconfig_new() {
		return vipconfig_new;
	}

	public void setVipconfig_new(List<HomeVipZoneNew> vipconfig_new) {
		this.vipconfig_new = vipconfig_new;
	}
	/**
	 * Unlike the other fields this one is public, so it can be read or written directly as well as
	 * through its getter and setter.
	 */
	public HomeLivePlace live_place;

	public HomeLivePlace getLive_place() {
		return live_place;
	}

	public void setLive_place(HomeLivePlace live_place) {
		this.live_place = live_place;
	}

public List<ButtonInfo> getBigbutuons() {
		return bigbutuons;
	}

	public void setBigbutuons(List<ButtonInfo> bigbutuons) {
		this.bigbutuons = bigbutuons;
	}

	public List<ButtonInfo> getButtons() {
		return buttons;
	}

	public void setButtons(List<ButtonInfo> buttons) {
		this.buttons = buttons;
	}

	public HotParentInfo getHots() {
		return hots;
	}

	public void setHots(HotParentInfo hots) {
		this.hots = hots;
	}

	public List<AdsInfo> getAds() {
		return ads;
	}

	public void setAds(List<AdsInfo> ads) {
		this.ads = ads;
	}

	public List<HomeVipZone> getVipconfig() {
		return vipconfig;
	}

	public void setVipconfig(List<HomeVipZone> vipconfig) {
		this.vipconfig = vipconfig;
	}

	public List<HomePublicNotice> getPublic_notice() {
		return public_notice;
	}

	public void setPublic_notice(List<HomePublicNotice> public_notice) {
		this.public_notice = public_notice;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
