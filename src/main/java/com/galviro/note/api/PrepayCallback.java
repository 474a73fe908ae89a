/*
 * Wraps another HttpCallback for the prepay request. A successful String response goes through
 * ResponseParser.toMap, and the resulting map is handed to the wrapped callback. Failures are
 * forwarded unchanged after the base handling runs.
 */
package com.galviro.note.api;

import com.galviro.note.api.parser.ResponseParser;
import com.galviro.note.http.HttpCallback;

import java.util.Map;

class PrepayCallback extends HttpCallback {

    final WeChatApi wechatApi;
    final HttpCallback callback;

    PrepayCallback(final WeChatApi wechatApi, Class clazz, final HttpCallback callback) {
        super(clazz);
        this.wechatApi = wechatApi;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object data) {
        // Relies on being built with String.class, as requestPrepay does.
        parseResponse( (String) data);
    }

    public void parseResponse(String data) {
        super.onSuccess(data);
        final Map<String, String> params = ResponseParser.toMap(data);
        if (this.callback != null) {
            this.callback.onSuccess(params);
        }
    }
    @Override
    public void onFailure(int status, int errCode, String message, String data) {
        super.onFailure(status, errCode, message, data);
        if (this.callback != null) {
            this.callback.onFailure(status, errCode, message, data);
        }
    }
}
