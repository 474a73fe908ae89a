/*
 * Handles a response whose result is a String. It hides the loading view and stores the string
 * under the "coin" key through UserManager, using the activity as context. It then passes the
 * outcome on to an optional HttpCallback. The loader must not be null, because it is hidden in
 * both outcomes.
 */
package com.galviro.note.account2;

import android.app.Activity;

import com.galviro.note.account.UserManager;
import com.galviro.note.http.HttpCallback;
import com.galviro.note.util.CommonUtil;
import com.galviro.note.util.LoadingView;

final class CoinLoginHandler extends
        HttpCallback {
    final LoadingView loader;
    final Activity activity;
    final HttpCallback callback;

    CoinLoginHandler (Class<?> clazz, LoadingView loader, Activity activity, HttpCallback callback) {
        super(clazz);
        this.loader = loader;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess (Object result) {
        handleLoginSuccess((String) result);
    }

    public void handleLoginSuccess (String result) {
        super.onSuccess(result);
        loader.hide();
        // A blank result is stored as "0". The callback still receives the original result string,
        // not "0".
        if (!CommonUtil.isBlank(result)) {
            UserManager.getInstance().saveValue(activity, "coin", result);
        } else {
            UserManager.getInstance().saveValue(activity, "coin", "0");
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onFailure (int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        // The loader is hidden on failure too. Nothing is saved under "coin" in that case.
        loader.hide();
        if (callback != null) {
            callback.onFailure(status, errCode, message, data);
        }
    }
}
