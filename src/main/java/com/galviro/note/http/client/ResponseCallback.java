package com.galviro.note.http.client;

import c.ay;
import c.k;
import c.l;

import com.galviro.note.http.client.callback.ErrorCallback;

import java.io.IOException;

/**
 * Routes the two outcomes of an asynchronous call back to HttpClient. A failure goes to
 * notifyError with the stored callback, and a response goes to handleResponse.
 */
class ResponseCallback implements l {
    final HttpClient client;
    final ErrorCallback callback;

    ResponseCallback(HttpClient owner, ErrorCallback callback) {
        this.client = owner;
        this.callback = callback;
    }

    @Override
    public void a(k request, IOException e) {
        client.notifyError(request, e, callback);
    }

    @Override
    public void a(k request, ay response) throws IOException {
        client.handleResponse(request, response);
    }
}
