/*
 * Carries one failure result so the main-thread Handler can later hand the same four values to the
 * callback's onFailure.
 */
package com.galviro.note.http;

class FailureTask implements Runnable {

    final HttpCallback callback;
    final int status;
    final int errcode;
    final String message;
    final String data;

    FailureTask(HttpCallback callback, int status, int errcode, String message, String data) {
        this.callback = callback;
        this.status = status;
        this.errcode = errcode;
        this.message = message;
        this.data = data;
    }

    @Override
    public void run() {
        callback.onFailure(status, errcode, message, data);
    }
}
