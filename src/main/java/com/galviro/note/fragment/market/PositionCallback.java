/*
 * Turns the position response into an account summary and a list of holdings and passes both to
 * the fragment's showAccountInfo. Totals fall back to zero or a default percentage string when
 * missing, and each holding is decoded on its own so one bad entry does not drop the rest.
 */
package com.galviro.note.fragment.market;

import com.galviro.note.entity.SimulateTradeAccountInfo;
import com.galviro.note.entity.StockHoldedModel;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class PositionCallback extends HttpCallback {
  final TradeFragment fragment;

  /**
   * The class goes to the base callback; refreshHoldings passes JSONObject.class, which matches
   * the cast in onSuccess.
   */
  PositionCallback(TradeFragment fragment, Class clazz) {
    super(clazz);
    this.fragment = fragment;
  }

  @Override public void onSuccess(Object result) {
    parsePosition((JSONObject) result);
  }

  public void parsePosition(JSONObject content) {
    super.onSuccess(content);

    try {
      // optDouble returns the fallback when a key is missing or its value is not numeric, so a
      // partial response still yields an account summary.
      double totalAssets = content.optDouble("totalAssets", 0);

      double totalMarketValue = content.optDouble("totalMarketValue", 0);

      double totalDayIncome = content.optDouble("totalDayIncome", 0);

      double totalIncome = content.optDouble("totalIncome", 0);

      String strTotalIncome = content.optString("totalIncomeRate", "0.0%");

      double availableAmount = content.optDouble("availableAmount", 0);

      String totalPosition = content.optString("totalPosition",
          String.valueOf("0.00%"));

      // 账户信息
      SimulateTradeAccountInfo accountInfo = new SimulateTradeAccountInfo();
      accountInfo.setTotal_assets(totalAssets);
      accountInfo.setStock_value(totalMarketValue);
      accountInfo.setDay_income(totalDayIncome);
      accountInfo.setTotal_income(totalIncome);
      accountInfo.setTotal_income_rate(strTotalIncome);
      accountInfo.setAvailable_amount(availableAmount);
      accountInfo.setTotalPosition(totalPosition);

      // 持股信息
      JSONArray list = content.optJSONArray("list");
      // When "list" is absent the account info is still shown, with no holdings.
      List<StockHoldedModel> holdings = new ArrayList<StockHoldedModel>();
      if (list != null) {
        for (int i = 0; i < list.length(); i++) {
          // Each entry is read as a string and parsed by Gson; a bad entry is logged and skipped.
          try {
            StockHoldedModel holdedModel =
                JsonUtil.getGson().fromJson(list.getString(i), StockHoldedModel.class);
            holdings.add(holdedModel);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      fragment.showAccountInfo(holdings, accountInfo);
    } catch (Exception e) {
      // Any other exception, such as a null content, is printed and the fragment is left
      // unchanged.
      e.printStackTrace();
    }
  }

  /**
   * Failures only reach the base handler; unlike the quote and volume callbacks, no toast is
   * shown.
   */
  @Override public void onFailure(int status, int errCode, String message, String data) {
    super.onFailure(status, errCode, message, data);
  }
}
