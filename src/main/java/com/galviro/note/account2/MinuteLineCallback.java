/*
 * Turns a JSON array of minute points into KLineTime objects in server order and passes the list
 * to a wrapped HttpCallback, after the base class has seen the raw array. Each point's time is
 * rebuilt as today's date plus the point's clock time.
 */
package com.galviro.note.account2;

import com.galviro.note.entity.KLineTime;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class MinuteLineCallback extends HttpCallback {

    final HttpCallback callback;

    MinuteLineCallback(Class clazz, HttpCallback callback) {
        super(clazz);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object responseString) {
        JSONArray array = (JSONArray) responseString;
        parseMinuteLines(array);
    }

    public void parseMinuteLines(JSONArray array) {
        super.onSuccess(array);
        List<KLineTime> minutes = new ArrayList<KLineTime>();
        JSONObject data = null;
        KLineTime klt = null;
        // Today's date is read once before the loop, so every point shares it.
        String today = DateUtil.formatMillis(System.currentTimeMillis(),
                "yyyy-MM-dd");
        // The pattern has no separator between date and time because the date text and the
        // datetime string are joined directly, for example the yyyy-MM-dd text followed at once by
        // "14:05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm",
                Locale.CANADA);
        for (int i = 0; i < array.length(); i++) {
            data = array.optJSONObject(i);
            klt = new KLineTime();
            // Missing numbers default to 0; volume is divided by 100, so 2500 becomes 25.
            klt.volume = (float) data.optDouble("volumn", 0) / 100;
            klt.close = (float) data.optDouble("prevClosePrice", 0);
            klt.volumePrice = (float) data.optDouble("volumnPrice", 0);
            klt.color = data.optInt("color", 0);
            klt.price = (float) data.optDouble("price", 0);
            // A point with no datetime is placed at 09:30.
            klt.time = DateUtil.parseDate(
                    today + data.optString("datetime", "09:30"), format)
                    .getTime();
            minutes.add(klt);
        }
        // An empty array passes an empty list on.
        if (null != callback) {
            callback.onSuccess(minutes);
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
