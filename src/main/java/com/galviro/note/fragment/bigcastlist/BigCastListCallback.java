/*
 * Handles the big-cast list response. A non-empty list is written to the cache, cut down to users
 * not already shown, passed to the view and followed by a backoff bump. A failure only reports the
 * message to the view.
 */
package com.galviro.note.fragment.bigcastlist;

import com.galviro.note.entity.Bigcast;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.DebugLog;

import java.util.List;

class BigCastListCallback extends HttpCallback<Bigcast> {
    final BigCastDataSource dataSource;
    final BigCastDataView callback;
    final boolean refresh;

    BigCastListCallback(BigCastDataSource dataSource, Class dataClass, BigCastDataView callback, boolean refresh) {
        super(dataClass);
        this.dataSource = dataSource;
        this.callback = callback;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(List<Bigcast> dataList) {
        super.onSuccess(dataList);
        // An empty response returns here, so nothing is cached or shown and the backoff stays as
        // it was.
        if (dataList.isEmpty()) {
            DebugLog.logDebug("BigCastListDataSource", "remoteDataList is empty");
            return;
        }

        dataSource.cache.addBigCasts(dataList);
        // The full list is cached, but only unseen user ids go to the view; on a refresh the id
        // list was cleared first, so every distinct user passes.
        List<Bigcast> newItems = dataSource.filterNew(dataList);

        if (callback != null) {
            callback.showData(refresh, newItems);
        }

        dataSource.bumpBackoff();
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        if (callback != null) {
            callback.showError(message);
        }
    }
}
