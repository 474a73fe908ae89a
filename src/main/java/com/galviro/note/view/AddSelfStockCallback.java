package com.galviro.note.view;

import android.util.Log;

import com.galviro.note.account2.SelfStockManager;

/**
 * The server's answer to adding (or, through DeleteSelfStockCallback, deleting) a self stock; the
 * bar already shows the local result.
 */
class AddSelfStockCallback implements SelfStockManager.StockCallback {

    final ProductBottomBar bar;
    private final String action;

    AddSelfStockCallback(ProductBottomBar bar) {
        this(bar, "add");
    }

    AddSelfStockCallback(ProductBottomBar bar, String action) {
        this.bar = bar;
        this.action = action;
    }

    @Override
    public void success(String message) {
        Log.d("ProductBottomBar", action + " self stock: " + message);
    }

    @Override
    public void fail(String message) {
        Log.w("ProductBottomBar", action + " self stock failed: " + message);
    }
}
