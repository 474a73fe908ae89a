/*
 * OkHttp Callback for one enqueued request: a failure is forwarded with the caller's ErrorCallback
 * to client.notifyError, a response to client.handleResponse, both on OkHttp's background thread.
 */
package com.galviro.note.http.client;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.galviro.note.http.client.callback.ErrorCallback;

import java.io.IOException;

class ResponseCallback implements Callback {
    final HttpClient client;
    final ErrorCallback callback;

    ResponseCallback(HttpClient owner, ErrorCallback callback) {
        this.client = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        client.notifyError(call, e, callback);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        client.handleResponse(call, response);
    }
}
