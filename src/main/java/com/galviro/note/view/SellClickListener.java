/*
 * Handles the Sell button in the trade popup. It closes the bar's popup if one exists, then opens
 * the trading screen for the detail activity's current product code, with the sell trading type as
 * an extra.
 */
package com.galviro.note.view;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.trade.StockTradingActivity;
import com.galviro.note.activity.trade.trading.Config;

class SellClickListener implements View.OnClickListener {

    final ProductBottomBar bar;

    SellClickListener(ProductBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.popupWindow != null) {
            bar.popupWindow.dismiss();
        }
        // The extras match BuyClickListener except for trading_way_key.
        Intent i = new Intent(bar.activity, StockTradingActivity.class);
        i.putExtra("stock_key", bar.activity.getProduct().getCode());
        i.putExtra("key", 1);
        i.putExtra("trading_way_key", Config.TradingType.SELL);
        bar.activity.startActivity(i);
    }

}
