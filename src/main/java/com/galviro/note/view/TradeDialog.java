package com.galviro.note.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirms a simulated order: the title, then the stock, its code, the price and the amount, in
 * red for a buy and green for a sell; OK places the order.
 */
public class TradeDialog {

	public static class TradeDialogBuilder {
		private final ConfirmDialog.AlertDialogBuilder builder;
		private int transactionType;

		public TradeDialogBuilder(Context context) {
			builder = new ConfirmDialog.AlertDialogBuilder(context);
		}

		/** 0 buy, 1 sell. */
		public TradeDialogBuilder setTransactionType(int transactionType) {
			this.transactionType = transactionType;
			return this;
		}

		public TradeDialogBuilder setContent(String title, String name, String code, String price, String volume) {
			String color = transactionType == 0 ? "#e93030" : "#1aa260";
			builder.setTitle(title);
			builder.setMessage(android.text.Html.fromHtml("股票名称：" + name + "<br>股票代码：" + code
					+ "<br>委托价格：<font color=\"" + color + "\">" + price + "</font>"
					+ "<br>委托数量：<font color=\"" + color + "\">" + volume + "</font>"));
			return this;
		}

		public TradeDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
			return this;
		}

		public TradeDialogBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		public ConfirmDialog create() {
			return builder.create();
		}
	}
}
