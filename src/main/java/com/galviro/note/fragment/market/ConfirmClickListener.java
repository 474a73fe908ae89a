/*
 * OK button of the order confirmation dialog, holding the code, name, price and count that the
 * dialog showed.
 */
package com.galviro.note.fragment.market;

import android.content.DialogInterface;

import com.galviro.note.account2.TradeRequests;

class ConfirmClickListener implements DialogInterface.OnClickListener {
  final TradeFragment fragment;
  final String code;
  final String name;
  final String price;
  final String count;

  ConfirmClickListener(TradeFragment fragment, String code, String name, String price,
                              String count) {
    this.fragment = fragment;
    this.code = code;
    this.name = name;
    this.price = price;
    this.count = count;
  }

  /**
   * The dialog closes first, then the order goes out with the values captured when the dialog was
   * built, not what the form shows now; a trade type other than buy or sell sends nothing.
   */
  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    if (fragment.tradeType == TradeFragment.TYPE_BUY) {
      TradeRequests.buy(fragment, code, name, price, count,
          new BuySuccessCallback(this));
    } else if (fragment.tradeType == TradeFragment.TYPE_SELL) {
      TradeRequests.sell(fragment, code, name, price, count,
          new SellSuccessCallback(this));
    }
  }
}
