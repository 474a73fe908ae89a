/*
 * Two ways to post the same coin query to /api/user/queryCoin.do with no parameters; they differ
 * only in the handler that receives the reply.
 */
package com.galviro.note.account2;

import android.app.Activity;

import com.galviro.note.http.HttpCallback;
import com.galviro.note.http.RequestManager;
import com.galviro.note.util.LoadingView;

public class CoinRequest {

    /**
     * 查询金币
     */
    public static void queryCoinWithLoading(Activity activity, Object tag, final HttpCallback<String> callback) {
        // The loading view is shown before the request is queued, and it is passed with the
        // activity and the caller's callback to CoinLoginHandler.
        LoadingView loading = new LoadingView(activity);
        loading.show("");
        RequestManager.getInstance().post(tag,
                null,
                "/api/user/queryCoin.do",
                new CoinLoginHandler(String.class, loading, activity, callback));
    }

    /**
     * 查询金币
     */
    public static void queryCoin(Object tag, final HttpCallback<String> callback) {
        RequestManager.getInstance().post(tag,
                null,
                "/api/user/queryCoin.do",
                new CoinSaveCallback(String.class, callback, tag));
    }
}
