/*
 * Mutable bean for one held stock position, with private fields and matching getters and setters
 * and no other logic. Values are stored exactly as set: no field is derived from another, so
 * profit, profit_rate, cost_price and last_price are not checked against each other here. Numeric
 * fields start at zero and strings at null until a setter is called.
 */
package com.galviro.note.entity;

public class StockHoldedModel {
	
	private int id;
	private String userid;
	private String partner_account;
	private double stock_balance;
	/**
	 * The frozen quantity and date are kept as strings, while stock_balance and actual_num are
	 * doubles, so callers must parse these two before any arithmetic with the others.
	 */
	private String frozen_num;
	private String frozen_date;
	private String code;
	private String code_name;
	private String trading_market;
	/**
	 * Kept as a long, unlike the string frozen_date; this class does not fix its unit or epoch.
	 */
	private long create_date;
	private double cost_price;
	private double profit;
	private double actual_num;
	private double profit_rate;
	/**
	 * Stored as an int rather than a boolean, so any numeric flag passes through unchanged;
	 * nothing here limits it to 0 or 1.
	 */
	private int canTrade;
	/**
	 * The explicit 0.00 is the same value a double field gets by default, so a bean whose setter
	 * is never called reports a last price of zero.
	 */
	private double last_price=0.00;
	private String message;
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCanTrade() {
		return canTrade;
	}

	public void setCanTrade(int canTrade) {
		this.canTrade = canTrade;
	}

	public double getProfit_rate() {
		return profit_rate;
	}

	public void setProfit_rate(double profit_rate) {
		this.profit_rate = profit_rate;
	}

	public double getActual_num() {
		return actual_num;
	}

	public void setActual_num(double actual_num) {
		this.actual_num = actual_num;
	}

	public double getLast_price() {
		return last_price;
	}

	public void setLast_price(double last_price) {
		this.last_price = last_price;
	}

	public String getTrading_market() {
		return trading_market;
	}

	public void setTrading_market(String trading_market) {
		this.trading_market = trading_market;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPartner_account() {
		return partner_account;
	}

	public void setPartner_account(String partner_account) {
		this.partner_account = partner_account;
	}

	public String getFrozen_num() {
		return frozen_num;
	}

	public void setFrozen_num(String frozen_num) {
		this.frozen_num = frozen_num;
	}

	public String getCode_name() {
		return code_name;
	}

	public void setCode_name(String code_name) {
		this.code_name = code_name;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public double getStock_balance() {
		return stock_balance;
	}

	public void setStock_balance(double stock_balance) {
		this.stock_balance = stock_balance;
	}

	public String getFrozen_date() {
		return frozen_date;
	}

	public void setFrozen_date(String frozen_date) {
		this.frozen_date = frozen_date;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getCreate_date() {
		return create_date;
	}

	public void setCreate_date(long create_date) {
		this.create_date = create_date;
	}

	public double getProfit() {
		return profit;
	}

	public void setProfit(double profit) {
		this.profit = profit;
	}

	public double getCost_price() {
		return cost_price;
	}

	public void setCost_price(double cost_price) {
		this.cost_price = cost_price;
	}

}
