/*
 * Runnable that stores a JSON array of stock records through StockDataStore.storeAll, on whichever
 * thread runs it.
 */
package com.galviro.note.account2;

import android.content.Context;

final class JsonLoadRunnable implements Runnable {
	final Context context;
	final String jsonData;

	JsonLoadRunnable(Context context, String jsonData) {
		this.context = context;
		this.jsonData = jsonData;
	}

	@Override
	public void run() {
		StockDataStore.storeAll(context, jsonData);
	}
}
