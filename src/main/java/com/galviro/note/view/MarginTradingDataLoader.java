/*
 * Builds the margin trading chart from a list of StockLSI entries: one pass finds the price and
 * LSI ranges and collects date labels, a second hands each entry to addPoint with rounded axis
 * bounds, then axis labels are set and the view is relaid out and redrawn. A null or empty list
 * leaves the view untouched.
 */
package com.galviro.note.view;

import com.galviro.note.entity.TransactionDataDetail.StockLSI;

import java.util.ArrayList;
import java.util.List;

class MarginTradingDataLoader implements Runnable {
	final MarginTradingView view;
	final List list;

	MarginTradingDataLoader(MarginTradingView view, List list) {
		this.view = view;
		this.list = list;
	}

	@Override
	public void run() {
		if (this.list != null && !this.list.isEmpty()) {
			int dataSize = this.list.size();
			this.view.createColumns(dataSize + 1);
			this.view.labels = new ArrayList<String[]>();
			double rtRzrqPriceMax = 0;
			// The price min starts from the first close price, but both LSI bounds start at 0, so
			// the left axis always includes 0: LSI 1.2 to 5.6 gives 0 to 6, middle 3.
			double rtRzrqPriceMin = ((StockLSI) list.get(0)).closePrice;
			double lsiValMax = 0;
			double lsiValMin = 0;
			for (int i = 0; i < dataSize; i++) {
				StockLSI stockLSI = (StockLSI) this.list.get(i);
				double rtRzrqPriceTemp = stockLSI.closePrice;
				double lsiValTemp = stockLSI.lSI;
				if (rtRzrqPriceTemp > rtRzrqPriceMax) {
					rtRzrqPriceMax = rtRzrqPriceTemp;
				}

				if (rtRzrqPriceTemp < rtRzrqPriceMin) {
					rtRzrqPriceMin = rtRzrqPriceTemp;
				}

				if (lsiValTemp > lsiValMax) {
					lsiValMax = lsiValTemp;
				}

				if (lsiValTemp < lsiValMin) {
					lsiValMin = lsiValTemp;
				}

				String dataStr = stockLSI.tradingDay;
				if (dataStr != null) {
					// Splits at the first slash only, so x/y/z gives x and y/z; the fallback keeps
					// that two-part shape.
					this.view.labels.add(dataStr.split("/", 2));
				} else {
					this.view.labels.add(new String[] { "--", "--/--" });
				}
			}

			// The max is truncated and then raised by 1, the price min is truncated and the LSI min
			// is floored. Prices 10.2 to
			// 12.7 give axis 10 to 13 with middle label 11.
			int rightMax = (int) rtRzrqPriceMax + 1;
			int rightMin = (int) rtRzrqPriceMin;
			int leftMax = (int) lsiValMax + 1;
			int leftMin = (int) Math.floor(lsiValMin);
			// The bounds must be final before any point is added, which is why points are added in
			// a second loop.
			for (int i = 0; i < dataSize; i++) {
				StockLSI stockLSI = (StockLSI) this.list.get(i);
				this.view.addPoint(i, dataSize, stockLSI, rightMax, rightMin, leftMax, leftMin);
			}
			this.view.lsiPath.close();
			view.rightLabels = new String[3];
			view.rightLabels[0] = rightMax + "";
			view.rightLabels[2] = rightMin + "";
			view.rightLabels[1] = (rightMax + rightMin) / 2 + "";
			view.leftLabels = new String[3];
			view.leftLabels[0] = leftMax + "";
			view.leftLabels[2] = leftMin + "";
			view.leftLabels[1] = (leftMax + leftMin) / 2 + "";
			view.requestLayout();
			view.invalidate();
		}
	}
}
