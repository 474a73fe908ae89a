/*
 * Extends Product with five buy levels and five sell levels, each a pair of strings: the plain
 * field holds the level's price and the _s field its size. TimesDetails.toBuyList and toSellList
 * read these pairs level by level. They parse the price as a double and pass the _s value through
 * formartDouble, which divides it by 100 and rounds, while the inherited close price decides each
 * row's colour. Values stay raw strings here, so empty or non-numeric text is caught only at that
 * later parse and never rejected by the setters.
 */
package com.galviro.note.entity;

public class StockNewData extends Product{
	/**
	 * Level prices, where number 1 becomes the first row TimesDetails builds for that side. A
	 * price that fails to parse, or parses to zero, is later shown as a dash and coloured black.
	 */
	private String buy_1;
	private String buy_2;
	private String buy_3;
	private String buy_4;
	private String buy_5;
	private String sell_1;
	private String sell_2;
	private String sell_3;
	private String sell_4;
	private String sell_5;
	/**
	 * Sizes for the price field with the same number. They are kept as text so formartDouble can
	 * return a non-numeric value unchanged, while "12345" becomes "123".
	 */
	private String buy_1_s;
	private String buy_2_s;
	private String buy_3_s;
	private String buy_4_s;
	private String buy_5_s;
	private String sell_1_s;
	private String sell_2_s;
	private String sell_3_s;
	private String sell_4_s;
	private String sell_5_s;
	public String getBuy_1_s() {
		return buy_1_s;
	}

	public void setBuy_1_s(String buy_1_s) {
		this.buy_1_s = buy_1_s;
	}

	public String getBuy_1() {
		return buy_1;
	}

	public void setBuy_1(String buy_1) {
		this.buy_1 = buy_1;
	}

	public String getBuy_2_s() {
		return buy_2_s;
	}

	public void setBuy_2_s(String buy_2_s) {
		this.buy_2_s = buy_2_s;
	}

	public String getBuy_2() {
		return buy_2;
	}

	public void setBuy_2(String buy_2) {
		this.buy_2 = buy_2;
	}

	public String getBuy_3_s() {
		return buy_3_s;
	}

	public void setBuy_3_s(String buy_3_s) {
		this.buy_3_s = buy_3_s;
	}

	public String getBuy_3() {
		return buy_3;
	}

	public void setBuy_3(String buy_3) {
		this.buy_3 = buy_3;
	}

	public String getBuy_4_s() {
		return buy_4_s;
	}

	public void setBuy_4_s(String buy_4_s) {
		this.buy_4_s = buy_4_s;
	}

	public String getBuy_4() {
		return buy_4;
	}

	public void setBuy_4(String buy_4) {
		this.buy_4 = buy_4;
	}

	public String getBuy_5_s() {
		return buy_5_s;
	}

	public void setBuy_5_s(String buy_5_s) {
		this.buy_5_s = buy_5_s;
	}

	public String getBuy_5() {
		return buy_5;
	}

	public void setBuy_5(String buy_5) {
		this.buy_5 = buy_5;
	}

	public String getSell_1_s() {
		return sell_1_s;
	}

	public void setSell_1_s(String sell_1_s) {
		this.sell_1_s = sell_1_s;
	}

	public String getSell_1() {
		return sell_1;
	}

	public void setSell_1(String sell_1) {
		this.sell_1 = sell_1;
	}

	public String getSell_2_s() {
		return sell_2_s;
	}

	public void setSell_2_s(String sell_2_s) {
		this.sell_2_s = sell_2_s;
	}

	public String getSell_2() {
		return sell_2;
	}

	public void setSell_2(String sell_2) {
		this.sell_2 = sell_2;
	}

	public String getSell_3_s() {
		return sell_3_s;
	}

	public void setSell_3_s(String sell_3_s) {
		this.sell_3_s = sell_3_s;
	}

	public String getSell_3() {
		return sell_3;
	}

	public void setSell_3(String sell_3) {
		this.sell_3 = sell_3;
	}

	public String getSell_4_s() {
		return sell_4_s;
	}

	public void setSell_4_s(String sell_4_s) {
		this.sell_4_s = sell_4_s;
	}

	public String getSell_4() {
		return sell_4;
	}

	public void setSell_4(String sell_4) {
		this.sell_4 = sell_4;
	}

	public String getSell_5_s() {
		return sell_5_s;
	}

	public void setSell_5_s(String sell_5_s) {
		this.sell_5_s = sell_5_s;
	}

	public String getSell_5() {
		return sell_5;
	}

	public void setSell_5(String sell_5) {
		this.sell_5 = sell_5;
	}

}
