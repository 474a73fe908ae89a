/*
 * Loads the bundled stock data from assets only when there are no non-empty .st files yet.
 */
package com.galviro.note.account2;

import android.content.Context;

final class AssetLoadTask implements StockDataStore.InitTask {
	final Context context;

	AssetLoadTask(Context context) {
		this.context = context;
	}

	@Override
	public void execute() {
		if (!StockDataStore.hasStockFiles(context)) {
			StockDataStore.loadFromAssets(context);
		}
	}
}
