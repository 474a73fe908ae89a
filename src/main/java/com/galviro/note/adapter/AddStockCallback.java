/*
 * Receives the result of the remote add-stock call started by AddStockClickListener; neither the
 * success nor the failure message is acted on.
 */
package com.galviro.note.adapter;

import com.galviro.note.account2.SelfStockManager;

class AddStockCallback implements SelfStockManager.StockCallback {
	final AddStockClickListener clickListener;
	AddStockCallback(AddStockClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void success(String msg) {
	}

	@Override
	public void fail(String msg) {
	}
}
