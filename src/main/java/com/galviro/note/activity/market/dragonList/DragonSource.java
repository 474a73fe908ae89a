/*
 * Fetches one day's dragon list from the server and turns the JSON into a flat list of Market
 * rows. getDragonList sends an optional date. On success it reads the remind text, the server date
 * and the "mktlist" array, parses them with parseMarket and hands them to the registered
 * DragonDataResult; on failure it passes the message to error. The callback must be set with
 * setDragonDataResult before a response arrives, or the result is dropped.
 */
package com.galviro.note.activity.market.dragonList;

import android.content.Context;

import com.galviro.note.entity.Market;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 龙虎榜取数模型
 */
public class DragonSource {
    /**
     * May be null; both response paths check it before calling.
     */
    DragonDataResult mDragonDataResult;
    private Context mContext;

    public DragonSource(Context context) {
        mContext = context;
    }

    public void setDragonDataResult(DragonDataResult dragonDataResult) {
        mDragonDataResult = dragonDataResult;
    }

    public void getDragonList(String date) {
        Map<String, String> map = new HashMap<String, String>();
        // A blank date is not sent, so the server chooses the day. The view model relies on this
        // by passing null for today.
        if (!(CommonUtil.isBlank(date))) {
            map.put("date", date);
        }
        RequestManager.getInstance().get(mContext, map, "/front/stock/indexMKTRank.do",
                new HttpCallback<JSONObject>(JSONObject.class) {
                    @Override
                    public void onFailure(int status, int errCode, String message, String data) {
                        super.onFailure(status, errCode, message, data);
                        if (mDragonDataResult != null) mDragonDataResult.error(message);
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        super.onSuccess(json);
                        // optString gives an empty string for a missing key, so remind and date
                        // are never null here.
                        String remindStr = json.optString("remind");
                        String requestDateStr = json.optString("date");
                        // optJSONArray returns null when "mktlist" is missing. parseMarket then
                        // throws inside its try block and returns an empty list.
                        JSONArray indexMKTRankarr = json.optJSONArray("mktlist");
                        List<Market> marketsResult = parseMarket(indexMKTRankarr);
                        if (mDragonDataResult != null)
                            mDragonDataResult.success(remindStr, marketsResult, requestDateStr);
                    }
                });
    }

    /**
     * Flattens the groups into one list. Each group adds a heading Market marked as sub, followed
     * by one Market for each row of its "data" array. Each row is read as [code, price, change,
     * name, suspension]. A group with 2 rows adds 3 entries.
     */
    final List<Market> parseMarket(JSONArray indexMKTRankarr) {
        List<Market> markets = new ArrayList<Market>();
        try {
            for (int i = 0; i < indexMKTRankarr.length(); i++) {
                JSONObject json = indexMKTRankarr.optJSONObject(i);
                // Null or empty group objects are skipped without adding a heading.
                if ((json == null) || (json.length() == 0)) continue;
                String name = json.optString("name");
                String typeCode = json.optString("typeCode");
                Market market = new Market();
                market.setName(name);
                market.setTypeCode(typeCode);
                market.setSub(true);
                markets.add(market);
                // A missing "data" array raises an exception that the catch below absorbs, so
                // parsing stops and the entries gathered so far are returned.
                JSONArray arr = json.optJSONArray("data");
                int length = arr.length();
                if (length == 0) continue;
                for (int k = 0; k < length; k++) {
                    JSONArray itemarr = arr.optJSONArray(k);
                    String subCode = itemarr.optString(0);
                    double subPrice = itemarr.optDouble(1);
                    double subChange = itemarr.optDouble(2);
                    String subName = itemarr.optString(3);
                    int suspension = itemarr.optInt(4);
                    if (subName != null) {
                        Market stock = new Market();
                        // Each stock row keeps its group's typeCode, which links it to the heading
                        // above it.
                        stock.setTypeCode(typeCode);
                        stock.setName(subName);
                        stock.setPrice(subPrice);
                        stock.setType(0);
                        stock.setCode(subCode);
                        stock.setChangePct(subChange);
                        stock.setSuspension(suspension);
                        markets.add(stock);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return markets;
    }

    /**
     * Callback used by getDragonList. success gets the remind text, the parsed rows and the
     * server's date; error gets the failure message.
     */
    public interface DragonDataResult {
        void success(String remindTextStr, List<Market> markets, String date);

        void error(String scode);
    }
}
