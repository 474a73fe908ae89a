package com.galviro.note.view;

import android.util.Log;

import com.galviro.note.account2.SelfStockManager;

/**
 * The server's answer to adding a self stock; the bar already shows the local result.
 */
class AddSelfStockCallback implements SelfStockManager.StockCallback {

    final ProductBottomBar bar;

    AddSelfStockCallback(ProductBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void success(String message) {
        Log.d("ProductBottomBar", "add self stock: " + message);
    }

    @Override
    public void fail(String message) {
        Log.w("ProductBottomBar", "add self stock failed: " + message);
    }
}
