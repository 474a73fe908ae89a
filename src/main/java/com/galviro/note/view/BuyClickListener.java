/*
 * Handles the Buy button in the trade popup. It closes the bar's popup if one exists, then opens
 * the trading screen for the detail activity's current product code, with the buy trading type as
 * an extra.
 */
package com.galviro.note.view;

import android.content.Intent;
import android.view.View;

import com.galviro.note.activity.trade.StockTradingActivity;
import com.galviro.note.activity.trade.trading.Config;

class BuyClickListener implements View.OnClickListener {

    final ProductBottomBar bar;

    BuyClickListener(ProductBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        if (bar.popupWindow != null) {
            bar.popupWindow.dismiss();
        }
        // The extras match SellClickListener except for trading_way_key.
        Intent i = new Intent(bar.activity, StockTradingActivity.class);
        i.putExtra("stock_key", bar.activity.getProduct().getCode());
        i.putExtra("key", 1);
        i.putExtra("trading_way_key", Config.TradingType.BUY);
        bar.activity.startActivity(i);
    }

}
