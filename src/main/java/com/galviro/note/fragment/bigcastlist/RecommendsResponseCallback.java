/*
 * Handles the banner recommends response, which arrives as a raw string. The string is parsed into
 * Bigcast recommends, grouped into pages of three by the data source and passed to showBanner. On
 * failure the callback's clearBanner is called.
 */
package com.galviro.note.fragment.bigcastlist;

import com.galviro.note.entity.Bigcast;
import com.galviro.note.entity.Recommend;
import com.galviro.note.http.HttpCallback;

import java.util.List;

class RecommendsResponseCallback extends HttpCallback {

    final BigCastDataSource dataSource;
    final BigCastDataView.RecommendCallback callback;

    RecommendsResponseCallback(BigCastDataSource dataSource, Class dataClass, BigCastDataView.RecommendCallback callback) {
        super(dataClass);
        this.dataSource = dataSource;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        parseRecommends((String) data);
    }

    public void parseRecommends(String s) {
        super.onSuccess(s);
        try {
            // A parse or grouping exception is printed and showBanner is skipped, so the view
            // model keeps its previous recommends.
            List<List<Recommend<Bigcast>>> grouped = dataSource.groupRecommends(Recommend.toBigcastList(s));
            if (callback != null) {
                callback.showBanner(grouped);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        if (callback != null) {
            callback.clearBanner();
        }
    }
}
