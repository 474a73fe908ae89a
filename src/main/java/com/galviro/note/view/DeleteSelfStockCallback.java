package com.galviro.note.view;

import android.util.Log;

import com.galviro.note.account2.SelfStockManager;

/**
 * The server's answer to deleting a self stock; the bar already shows the local result.
 */
class DeleteSelfStockCallback implements SelfStockManager.StockCallback {

    final ProductBottomBar bar;

    DeleteSelfStockCallback(ProductBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void success(String message) {
        Log.d("ProductBottomBar", "delete self stock: " + message);
    }

    @Override
    public void fail(String message) {
        Log.w("ProductBottomBar", "delete self stock failed: " + message);
    }
}
