/*
 * Applies a stock quote to the trade form: order book, current price and two price bounds derived
 * from the previous close. For a buy form it then asks for the buyable volume at that price, which
 * continues in QuoteVolumeCallback.
 */
package com.galviro.note.fragment.market;

import android.text.Html;

import com.galviro.note.R;
import com.galviro.note.account2.TradeRequests;
import com.galviro.note.entity.StockNewData;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.StringUtils;

import java.text.DecimalFormat;

class QuoteCallback extends HttpCallback {
  final TradeFragment fragment;
  final String code;

  QuoteCallback(TradeFragment fragment, String code) {
    this.fragment = fragment;
    this.code = code;
  }

  @Override public void onSuccess(Object result) {
    handleQuote((StockNewData) result);
  }

  public void handleQuote(StockNewData entity) {
    // The code is read from the view rather than the field, so a reply is applied only when its
    // trimmed code equals or contains the code now on screen, and a late reply for another stock
    // is dropped.
    String code = fragment.codeView.getText().toString();
    String newDataCode = entity.getCode().trim();
    if (newDataCode.equals(code) || newDataCode.contains(code)) {
      fragment.renderOrderBook(entity);
      fragment.priceView.setText("" + entity.getPrice());
      fragment.upLimitView.setText(StringUtils.stringOrDefault(Double.valueOf(entity.getHighPrice()), "—"));
      fragment.downLimitView.setText(StringUtils.stringOrDefault(Double.valueOf(entity.getLowPrice()), "—"));
      DecimalFormat df = new DecimalFormat("0.00");
      // Bounds are 90% and 110% of the close price, formatted to two decimals: a close of 12.34
      // gives 11.11 and 13.57.
      fragment.downLimitView.setText(Html.fromHtml(String.format(
          fragment.getResources().getString(R.string.demo_down), df.format(
              Double.parseDouble(StringUtils.stringOrDefault(Double.valueOf(entity.getClosePrice()), "0")) * 0.9))));
      fragment.upLimitView.setText(Html.fromHtml(String.format(
          fragment.getResources().getString(R.string.demo_up), df.format(
              Double.parseDouble(StringUtils.stringOrDefault(Double.valueOf(entity.getClosePrice()), "0")) * 1.1))));
      if (fragment.tradeType == TradeFragment.TYPE_BUY) {
        TradeRequests.requestBuyNum(fragment,
            "" + entity.getPrice(), this.code, new QuoteVolumeCallback(this));
      }
    }
  }

  @Override public void onFailure(int status, int errCode, String message, String data) {
    super.onFailure(status, errCode, message, data);
    fragment.showToast(message);
  }
}
