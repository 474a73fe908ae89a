/*
 * One row of a five-level order-book display, plus the code that builds those rows. toSellList and
 * toBuyList take a StockNewData and, for levels 1 to 5, create new rows holding a size from
 * formartDouble, a two-decimal price or a dash, the close price and a colour from getFifthColor.
 * Because parsePrice and the helpers catch their own exceptions, bad strings become dashes, raw
 * text or black instead of failures. A list therefore holds five rows unless newData itself or its
 * inherited close-price getter throws, in which case the rows built so far are returned.
 * findInfoByIndex later picks a row back out by level number.
 */
package com.galviro.note.entity;

import android.graphics.Color;

import com.galviro.note.NoteApplication;
import com.galviro.note.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TimesDetails {

	private int index;// 序号
	private String count;// 笔
	private String price;// 价格
	/**
	 * ARGB colour int chosen by getFifthColor from the price compared with the close.
	 */
	private int color;
	private float close;// 昨收
	/**
	 * Package-private flag, true by default; only the receiving object's value matters, because
	 * the builders call formartDouble on this rather than on the new rows.
	 */
	boolean parse = true;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public float getClose() {
		return close;
	}

	public void setClose(float close) {
		this.close = close;
	}

	/**
	 * Builds sell levels 1 to 5 in order. A null or unparsable price is shown as a dash, like a
	 * zero price, and the remaining rows are still added.
	 */
	public List<TimesDetails> toSellList(StockNewData newData) {
		// The pattern always gives two decimals, so "10.5" shows as "10.50".
		DecimalFormat df = new DecimalFormat("0.00");
		List<TimesDetails> timesList = new ArrayList<>();
		// If newData is null the first getter throws, the empty catch swallows it and an empty
		// list is returned.
		try {

			TimesDetails one = new TimesDetails();
			one.setIndex(1);
			one.setCount(formartDouble(newData.getSell_1_s()));
			double sell = parsePrice(newData.getSell_1());
			one.setPrice(sell == 0 ? "—" : df.format(sell));
			// Each row keeps its own float copy of the close price, so later changes to newData do
			// not reach rows already built.
			one.setClose((float) newData.getClosePrice());
			one.setColor(getFifthColor(newData.getSell_1(),
					newData.getClosePrice()));
			timesList.add(one);

			TimesDetails two = new TimesDetails();
			two.setIndex(2);
			two.setCount(formartDouble(newData.getSell_2_s()));
			double sell2 = parsePrice(newData.getSell_2());
			two.setPrice(sell2 == 0 ? "—" : df.format(sell2));
			two.setClose((float) newData.getClosePrice());
			two.setColor(getFifthColor(newData.getSell_2(),
					newData.getClosePrice()));
			timesList.add(two);

			TimesDetails three = new TimesDetails();
			three.setIndex(3);
			three.setCount(formartDouble(newData.getSell_3_s()));
			double sell3 = parsePrice(newData.getSell_3());
			three.setPrice(sell3 == 0 ? "—" : df.format(sell3));
			three.setClose((float) newData.getClosePrice());
			three.setColor(getFifthColor(newData.getSell_3(),
					newData.getClosePrice()));
			timesList.add(three);

			TimesDetails four = new TimesDetails();
			four.setIndex(4);
			four.setCount(formartDouble(newData.getSell_4_s()));
			double sell4 = parsePrice(newData.getSell_4());
			four.setPrice(sell4 == 0 ? "—" : df.format(sell4));
			four.setClose((float) newData.getClosePrice());
			four.setColor(getFifthColor(newData.getSell_4(),
					newData.getClosePrice()));
			timesList.add(four);

			TimesDetails five = new TimesDetails();
			five.setIndex(5);
			five.setCount(formartDouble(newData.getSell_5_s()));
			double sell5 = parsePrice(newData.getSell_5());
			five.setPrice(sell5 == 0 ? "—" : df.format(sell5));
			five.setClose((float) newData.getClosePrice());
			five.setColor(getFifthColor(newData.getSell_5(),
					newData.getClosePrice()));
			timesList.add(five);
		} catch (Exception e) {
		}
		return timesList;
	}

	/**
	 * Same steps as toSellList, for the buy side. A bad buy price likewise shows as a dash.
	 */
	public List<TimesDetails> toBuyList(StockNewData newData) {
		DecimalFormat df = new DecimalFormat("0.00");
		List<TimesDetails> timesList = new ArrayList<>();
		try {
			TimesDetails one = new TimesDetails();
			one.setIndex(1);
			one.setCount(formartDouble(newData.getBuy_1_s()));
			double buy = parsePrice(newData.getBuy_1());
			one.setPrice(buy == 0 ? "—" : df.format(buy));
			one.setClose((float) newData.getClosePrice());
			one.setColor(getFifthColor(newData.getBuy_1(),
					newData.getClosePrice()));
			timesList.add(one);

			TimesDetails two = new TimesDetails();
			two.setIndex(2);
			two.setCount(formartDouble(newData.getBuy_2_s()));
			double buy2 = parsePrice(newData.getBuy_2());
			two.setPrice(buy2 == 0 ? "—" : df.format(buy2));
			two.setClose((float) newData.getClosePrice());
			two.setColor(getFifthColor(newData.getBuy_2(),
					newData.getClosePrice()));
			timesList.add(two);

			TimesDetails three = new TimesDetails();
			three.setIndex(3);
			three.setCount(formartDouble(newData.getBuy_3_s()));
			double buy3 = parsePrice(newData.getBuy_3());
			three.setPrice(buy3 == 0 ? "—" : df.format(buy3));
			three.setClose((float) newData.getClosePrice());
			three.setColor(getFifthColor(newData.getBuy_3(),
					newData.getClosePrice()));
			timesList.add(three);

			TimesDetails four = new TimesDetails();
			four.setIndex(4);
			four.setCount(formartDouble(newData.getBuy_4_s()));
			double buy4 = parsePrice(newData.getBuy_4());
			four.setPrice(buy4 == 0 ? "—" : df.format(buy4));
			four.setClose((float) newData.getClosePrice());
			four.setColor(getFifthColor(newData.getBuy_4(),
					newData.getClosePrice()));
			timesList.add(four);

			TimesDetails five = new TimesDetails();
			five.setIndex(5);
			five.setCount(formartDouble(newData.getBuy_5_s()));
			double buy5 = parsePrice(newData.getBuy_5());
			five.setPrice(buy5 == 0 ? "—" : df.format(buy5));
			five.setClose((float) newData.getClosePrice());
			five.setColor(getFifthColor(newData.getBuy_5(),
					newData.getClosePrice()));
			timesList.add(five);
		} catch (Exception e) {
		}
		return timesList;
	}

	/**
	 * Linear scan that returns the first row with a matching index, so with duplicates the
	 * earliest one wins. It returns null when none matches and throws NullPointerException on a
	 * null list.
	 */
	public TimesDetails findInfoByIndex(List<TimesDetails> detailsList,
			int index) {
		for (TimesDetails info : detailsList) {
			if (info.getIndex() == index) {
				return info;
			}
		}
		return null;
	}

	/**
	 * With parse on, the size is divided by 100 and rounded half up to a whole number: "12345"
	 * gives 123.45 and then "123", "150" gives "2" and "149" gives "1". Null or non-numeric input
	 * makes the parse throw, and the catch returns the input unchanged.
	 */
	public String formartDouble(String s) {

		try {
			if (parse) {
				double d = Double.parseDouble(s);
				BigDecimal b = new BigDecimal(d / 100)
						.setScale(0, BigDecimal.ROUND_HALF_UP);
				return "" + (int) b.doubleValue();
			} else {
				return s;
			}
		} catch (Exception e) {
		}
		return s;
	}

	// 买卖档位价格颜色
	private int getFifthColor(String v, double close) {
		int color = Color.BLACK;
		try {
			if (Double.valueOf(v) == 0) {
				color = Color.BLACK;
			} else {
				if (Double.parseDouble(v) > close) {
					color = NoteApplication.getInstance().getResources()
							.getColor(R.color.stock_up);
				} else if ((Double.parseDouble(v) < close)) {
					color = NoteApplication.getInstance().getResources()
							.getColor(R.color.stock_down);
				} else {
					color = NoteApplication.getInstance().getResources()
							.getColor(R.color.black);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return color;
	}

	// 价格解析，空或非数字按 0 处理
	private static double parsePrice(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

}
