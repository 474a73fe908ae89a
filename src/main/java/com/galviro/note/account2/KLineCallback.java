/*
 * Turns a JSON array response into a list of KLineEntry objects and hands that list to a wrapped
 * HttpCallback. The raw array goes to the base class's onSuccess first, then each element is
 * mapped field by field. Failures reach the base class first and are then passed to the wrapped
 * callback.
 */
package com.galviro.note.account2;

import com.galviro.note.entity.KLineEntry;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class KLineCallback extends HttpCallback {

    final HttpCallback callback;

    KLineCallback(Class clazz, HttpCallback callback) {
        super(clazz);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object responseString) {
        // The response must be a JSONArray, which matches the JSONArray class that StockApi passes
        // to the constructor.
        JSONArray array = (JSONArray) responseString;
        parseKLines(array);
    }

    public void parseKLines(JSONArray array) {
        super.onSuccess(array);
        List<KLineEntry> entries = new ArrayList<KLineEntry>();
        JSONObject data = null;
        KLineEntry entry = null;
        // Walking from the last index to the first reverses the server order, so response element
        // 0 ends up last in the list.
        for (int i = array.length() - 1; i >= 0; i--) {
            data = array.optJSONObject(i);
            entry = new KLineEntry();
            // optDouble returns NaN for a missing key, so absent prices stay NaN rather than 0.
            entry.closePrice = data.optDouble("closePrice");
            entry.code = data.optString(StockApi.KEY_CODE);
            entry.heightPrice = data.optDouble("heightPrice");
            entry.lowPrice = data.optDouble("lowPrice");
            entry.openPrice = data.optDouble("openPrice");
            entry.volPrice = data.optDouble("volPrice");
            // Raw volume is divided by 100, so 12345 becomes 123.45.
            entry.volumn = data.optDouble("volumn") / 100;
            entry.yestodayClosePrice = data.optDouble("yestodayClosePrice");
            if (data.has("chgPct")) {
                entry.chgPct = data.optDouble("chgPct");
            } else {
                // A missing chgPct is worked out as a fraction: a close of 10.5 over a previous
                // close of 10.0 gives 0.05, and a previous close of 0 gives Infinity or NaN.
                entry.chgPct = (entry.closePrice - entry.yestodayClosePrice)
                        / entry.yestodayClosePrice;
            }
            try {
                // An eight-digit yyyyMMdd value is rewritten with dashes; if the conversion
                // throws, the raw string is kept.
                entry.datetime = DateUtil.convertPattern(
                        data.optString("datetime"), "yyyyMMdd",
                        "yyyy-MM-dd");
            } catch (Exception e) {
                entry.datetime = data.optString("datetime");
            }
            entries.add(entry);
        }
        // An empty response still produces one all-zero entry with empty code and datetime, so the
        // wrapped callback never receives an empty list.
        if (entries.size() == 0) {
            entry = new KLineEntry();
            entry.chgPct = 0;
            entry.closePrice = 0;
            entry.code = "";
            entry.heightPrice = 0;
            entry.lowPrice = 0;
            entry.openPrice = 0;
            entry.volPrice = 0;
            entry.volumn = 0;
            entry.yestodayClosePrice = 0;
            entry.datetime = "";
            entries.add(entry);
        }
        if (null != callback) {
            callback.onSuccess(entries);
        }
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);

        if (callback != null) {
            callback.onFailure(status, errCode, message, data);
        }
    }

}
