/*
 * Carries a converted list so the main-thread Handler can pass it to the callback's
 * onSuccess(List) overload.
 */
package com.galviro.note.http;

import java.util.List;

class ListSuccessTask implements Runnable {

    final HttpCallback callback;
    final List results;

    ListSuccessTask(HttpCallback callback, List results) {
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void run() {
        callback.onSuccess(results);
    }
}
