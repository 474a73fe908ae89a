/*
 * Bean for one stock price alert with upper and lower price thresholds and rise and fall rate
 * strings. Its identity is the stock code alone: equals and hashCode both look only at stock_code,
 * so two alerts for the same code with different thresholds count as equal in sets and maps.
 */
package com.galviro.note.entity;

public class StockWarnItem {
	private int id;
	private String stock_name;
	private String stock_code;
	private double higher_price;
	private double less_price;
	private String rise_Rate;
	private String fall_Rate;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getStock_name() {
		return stock_name;
	}
	public void setStock_name(String stock_name) {
		this.stock_name = stock_name;
	}
	public String getStock_code() {
		return stock_code;
	}
	public void setStock_code(String stock_code) {
		this.stock_code = stock_code;
	}
	public double getHigher_price() {
		return higher_price;
	}
	public void setHigher_price(double higher_price) {
		this.higher_price = higher_price;
	}
	public double getLess_price() {
		return less_price;
	}
	public void setLess_price(double less_price) {
		this.less_price = less_price;
	}
	public String getRise_Rate() {
		return rise_Rate;
	}
	public void setRise_Rate(String rise_Rate) {
		this.rise_Rate = rise_Rate;
	}
	public String getFall_Rate() {
		return fall_Rate;
	}
	public void setFall_Rate(String fall_Rate) {
		this.fall_Rate = fall_Rate;
	}
	@Override
	public boolean equals(Object o) {
		if(o instanceof StockWarnItem){
			StockWarnItem ppi=(StockWarnItem)o;
			return this.getStock_code().equals(ppi.getStock_code());
		}else{
			return false;
		}
	}
	@Override
	public int hashCode() {
		// A null code hashes to 0, and equal non-null codes give equal hashes, matching equals.
		return stock_code == null ? 0 : stock_code.hashCode();
	}

}
