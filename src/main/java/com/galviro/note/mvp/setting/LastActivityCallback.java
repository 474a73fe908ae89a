/*
 * Turns a JSON reply into the last-active label on the settings screen: onSuccess casts the
 * message to JSONObject and hands it to parseLastActivity, which first runs the base success
 * handling and then passes the "lastactivity" value to the presenter's view.
 */
package com.galviro.note.mvp.setting;

import com.galviro.note.http.HttpCallback;

import org.json.JSONObject;

/**
 * 上次活动回调
 */
class LastActivityCallback extends HttpCallback {
    final SettingPresenter presenter;

    LastActivityCallback(SettingPresenter presenter, Class clazz) {
        super(clazz);
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object message) {
        parseLastActivity((JSONObject) message);
    }

    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
    }

    public void parseLastActivity(JSONObject json) {
        super.onSuccess(json);
        if (null != json) {
            // optString returns an empty string when the key is absent, so the view may receive ""
            // rather than null.
            String lastActivity = json.optString("lastactivity");
            // The view can be null here, in which case the value is dropped.
            if (null != presenter.view) {
                presenter.view.showLastActive(lastActivity);
            }
        }
    }
}
