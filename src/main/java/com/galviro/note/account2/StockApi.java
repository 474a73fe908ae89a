/*
 * Builds stock-market requests and hands them to the RequestManager singleton as POSTs. The chart
 * calls wrap the caller's callback in KLineCallback or MinuteLineCallback, which parse the JSON
 * array and pass typed lists on. The tick and buy-detail calls give the caller's callback straight
 * to RequestManager. Every request that takes a stock code sends it under KEY_CODE.
 */
package com.galviro.note.account2;

import android.content.Context;

import com.galviro.note.entity.KLineEntry;
import com.galviro.note.entity.KLineTime;
import com.galviro.note.http.ApiRequest;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class StockApi {

    /**
     * This is the parameter name for the stock code; KLineCallback also reads it from each
     * response element.
     */
    public static final String KEY_CODE = "code";

    public static final String PERIOD_MINUTE = "MINUTE"; // 分钟线

    public static final String PERIOD_FIVE_DAY = "FIVEDAY"; // 五日线

    public static final String PERIOD_DAY = "DAY"; // 日线

    public static final String PERIOD_WEEK = "WEEK"; // 周线

    public static final String PERIOD_MONTH = "MONTH"; // 月线

    /**
     * The caller supplies the endpoint, so one method serves every K-line period; the response is
     * expected to be a JSON array.
     */
    public static void getKLines(Object object, String url,
                                 Map<String, String> parameters, HttpCallback<KLineEntry> callback) {
        KLineCallback klineCallback = new KLineCallback(JSONArray.class,
                callback);
        RequestManager.getInstance().post(object, parameters, url,
                klineCallback);
    }

    public static void getMinuteLines(Object object, String code,
                                      HttpCallback<KLineTime> callback) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_CODE, code);
        MinuteLineCallback minuteLineCallback = new MinuteLineCallback(
                JSONArray.class, callback);
        RequestManager.getInstance().post(object, map,
                "/front/chart/getStockDataMins.do", minuteLineCallback);
    }

    /**
     * Reports the stock code through ApiRequest under "stock.stockminute" rather than through
     * RequestManager.
     */
    public static void logStockMinute(Context context,
                                      ApiRequest apiRequest, String code) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_CODE, code);
        apiRequest.send("stock.stockminute", map);
    }

    public static void getTicks(Object object, String code,
                                HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_CODE, code);
        RequestManager.getInstance().post(object, map,
                "/front/stock/stockTick.do", callback);
    }

    /**
     * start and count are sent as decimal strings, so start 20 and count 10 become "20" and "10".
     */
    public static void getBuyDetails(Object object, String code, int count,
                                     int start, HttpCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put(KEY_CODE, code);
        map.put("start", String.valueOf(start));
        map.put("count", String.valueOf(count));
        RequestManager.getInstance().post(object, map,
                "/front/stock/stockBuyDetail.do", callback);
    }

    /**
     * Builds an eight-character string from the current two-digit year followed by six fixed
     * digits, converts it from the yyyyMMdd pattern to MM-dd through DateUtil and prints both; if
     * the conversion fails, only the stack trace is printed.
     */
    public static void printTestDate(String[] args) {
        long time = System.currentTimeMillis();
        String year = DateUtil.formatMillis(time, "yy");
        String timeStr = year + "151117";
        try {
            String formatted = DateUtil.convertPattern(timeStr, "yyyyMMdd", "MM-dd");
            System.out.printf("time=" + timeStr + "  " + formatted);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
