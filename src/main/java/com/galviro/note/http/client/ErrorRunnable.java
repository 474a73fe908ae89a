/*
 * Carries one IOException to an ErrorCallback so HttpClient.notifyError can run onError on its
 * callback executor instead of on the OkHttp thread that failed.
 */
package com.galviro.note.http.client;

import com.galviro.note.http.client.callback.ErrorCallback;

import java.io.IOException;

final class ErrorRunnable implements Runnable {
    final com.galviro.note.http.client.callback.ErrorCallback callback;
    final IOException error;
    final HttpClient client;

    ErrorRunnable(HttpClient client, ErrorCallback callback, IOException e) {
        this.client = client;
        this.callback = callback;
        error = e;
    }

    @Override
    public void run() {
        callback.onError(error);
    }
}
