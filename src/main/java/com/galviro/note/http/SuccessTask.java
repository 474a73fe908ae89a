/*
 * Main-thread task that calls the callback's no-argument onSuccess.
 */
package com.galviro.note.http;

class SuccessTask implements Runnable {

    final HttpCallback callback;

    SuccessTask(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onSuccess();
    }
}
